/*
 * Drives the real editor and its pickers under Robolectric, checking outcomes by the pixels drawn
 * rather than by internal fields. The helpers simulate screen hand-offs. click starts the screen a
 * button asked for, returnTo feeds that screen's result back and resumes the caller, and settle
 * lets worker threads and posted messages finish. startEditor runs before each test and resets the
 * static frameColor, because static state carries over between tests. Built-in drawables are
 * compared by their centre pixel against what is on screen.
 */
package com.raldevex.newyearphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.raldevex.newyearphotoeditor.app.AppConstants;
import com.raldevex.newyearphotoeditor.utils.NewYearPhotoEditorSharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The editor's jobs, each started from its button as the user would, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
	private ActivityController<PhotoSortImageActivity> editor;
	/**
	 * This is the editor's sticker layer, found under the id textView1.
	 */
	private PhotoSortImageView sorter;

	@Before
	public void startEditor() {
		// frameColor is static and some tests set it, so it is cleared before each editor is
		// built.
		PhotoSortImageView.frameColor = 0;
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views are measured and have sizes.
		editor = Robolectric.buildActivity(PhotoSortImageActivity.class).setup();
		sorter = (PhotoSortImageView) editor.get().findViewById(R.id.textView1);
	}

	@Test
	public void stickerPickedInACategoryAppearsInEditor() throws Exception {
		// This opens the sticker picker; the Decoration button then switches the grid to that
		// category.
		ActivityController<?> picker = click(editor, R.id.btnAdd);
		picker.get().findViewById(R.id.btnDecoration).performClick();
		GridView grid = (GridView) picker.get().findViewById(R.id.gridView);
		// With a null view, performItemClick still reaches the listener with position 6.
		grid.performItemClick(null, 6, 0);
		returnTo(editor, picker);
		// Position 6 of decoration is decoration_08: there is no decoration_07.
		assertEquals(colourOf(R.drawable.decoration_08), centre(sorter));
	}

	@Test
	public void backFromStickerPickerAddsNothing() throws Exception {
		ActivityController<?> picker = click(editor, R.id.btnAdd);
		((GridView) picker.get().findViewById(R.id.gridView)).performItemClick(null, 0, 0);
		// After this first pick there is one sticker. The Back below must add nothing, so one
		// Remove leaves the layer empty.
		returnTo(editor, picker);
		picker = click(editor, R.id.btnAdd);
		// Back finishes the picker without a pick, and the editor still resumes.
		picker.get().onBackPressed();
		returnTo(editor, picker);
		editor.get().findViewById(R.id.buttonRemove).performClick();
		// A transparent centre means the only sticker is gone, so the Back added no second one.
		assertEquals(Color.TRANSPARENT, centre(sorter));
	}

	@Test
	public void ownPhotoIsCroppedIntoEditorOnce() throws Exception {
		ActivityController<?> picker = click(editor, R.id.btnAdd);
		// Cropping from the sticker picker should put the green photo on top of the layer.
		cropPhoto(picker, Color.GREEN);
		returnTo(editor, picker);
		assertEquals(Color.GREEN, centre(sorter));
		// The flag and the path are taken once: a later resume loads nothing again.
		editor.pause().resume();
		settle();
		editor.get().findViewById(R.id.buttonRemove).performClick();
		assertEquals(Color.TRANSPARENT, centre(sorter));
	}

	@Test
	public void builtInBackgroundIsApplied() throws Exception {
		ActivityController<?> picker = click(editor, R.id.buttonBG);
		((GridView) picker.get().findViewById(R.id.gridView)).performItemClick(null, 3, 0);
		returnTo(editor, picker);
		// The thumbnail at position 3 must lead the editor to show bg_04 as the root's background,
		// checked by its centre pixel.
		assertEquals(colourOf(R.drawable.bg_04), centre(editor.get().root));
	}

	@Test
	public void ownPhotoBecomesBackgroundInAThreeByFiveFrame() throws Exception {
		ActivityController<?> picker = click(editor, R.id.buttonBG);
		// The blue photo is 300 × 200, yet the background must come out at 3:5 (width over height
		// 0.6, within 0.05). So the proportions come from the editor, not from the photo.
		cropPhoto(picker, Color.BLUE);
		returnTo(editor, picker);
		Drawable background = editor.get().root.getBackground();
		assertEquals(0.6, background.getIntrinsicWidth() / (double) background.getIntrinsicHeight(), 0.05);
		assertEquals(Color.BLUE, centre(editor.get().root));
	}

	@Test
	public void backgroundColourIsAppliedOnceAndCancelStaysOnPicker() throws Exception {
		ActivityController<?> picker = click(editor, R.id.buttonBG);
		picker.get().findViewById(R.id.btnColor).performClick();
		// Negative is cancel, and the picker must stay open after it.
		press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(picker.get().isFinishing());
		picker.get().findViewById(R.id.btnColor).performClick();
		// Positive without moving the colour picker accepts the starting white.
		press(AlertDialog.BUTTON_POSITIVE);
		returnTo(editor, picker);
		// The stored code then reads Integer.MAX_VALUE, which the test takes to mean the colour is
		// not applied again on a later resume.
		assertEquals(Color.WHITE, ((ColorDrawable) editor.get().root.getBackground()).getColor());
		assertEquals(Integer.MAX_VALUE, new NewYearPhotoEditorSharedPref(editor.get())
				.getIntValueFromPreference(AppConstants.COLOR_CODE, 0));
	}

	@Test
	public void textBecomesAnItemAndEmptyTextDoesNothing() throws Exception {
		editor.get().findViewById(R.id.buttonAddText).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// OK with an empty field must keep the dialog open.
		dialog.findViewById(R.id.btnOK).performClick();
		settle();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.output_autofit)).setText("Happy New Year");
		// Bold is switched on before OK so the text is added with that setting.
		dialog.findViewById(R.id.checkBold).performClick();
		dialog.findViewById(R.id.btnOK).performClick();
		settle();
		assertFalse(dialog.isShowing());
		// Any non-transparent pixel on the middle row shows that the text became an item in the
		// layer.
		Bitmap layer = snap(sorter);
		int painted = 0;
		for (int x = 0; x < layer.getWidth(); x++) {
			painted += Color.alpha(layer.getPixel(x, layer.getHeight() / 2)) > 0 ? 1 : 0;
		}
		assertTrue(painted > 0);
	}

	@Test
	public void touchDragsScalesAndRotatesAndDpadBringsBottomToTop() throws Exception {
		// These are loaded directly, with animal_01 at the bottom and items_01 on top. Both are
		// placed at the centre on the first draw.
		sorter.loadOne(drawable(R.drawable.animal_01), editor.get(), false);
		sorter.loadOne(drawable(R.drawable.items_01), editor.get(), false);
		int item = colourOf(R.drawable.items_01);
		assertEquals(item, centre(sorter));
		// The key is expected to bring the bottom item, animal_01, to the top.
		editor.get().onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(colourOf(R.drawable.animal_01), centre(sorter));
		// This removes animal_01, now on top, leaving items_01 alone for the gestures below.
		editor.get().findViewById(R.id.buttonRemove).performClick();

		float x = sorter.getWidth() / 2f, y = sorter.getHeight() / 2f;
		// Down on the centre hits items_01, and a 60 px move left drags it by exactly that much.
		sorter.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		sorter.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 60, y));
		sorter.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x - 60, y));
		x -= 60;
		assertEquals(item, pixel(sorter, x, y));
		// 50 px right of the item's new centre is past its edge, so it shows nothing.
		assertEquals(Color.TRANSPARENT, pixel(sorter, x + 50, y));

		// Down 10 px left of the centre, then a second finger 10 px right: start distance 20,
		// start angle 0.
		sorter.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - 10, y));
		sorter.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				x - 10, y, x + 10, y));
		// The fingers are now 40 apart, so the scale doubles. x + 40 is covered, but x + 60 not
		// yet.
		sorter.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 20, y, x + 20, y));
		assertEquals(item, pixel(sorter, x + 40, y));
		assertEquals(Color.TRANSPARENT, pixel(sorter, x + 60, y));
		// d ≈ 14.14 keeps the span at 40 px but turns it to 45°. The scale stays doubled, the
		// rotation becomes 45°, and the turned item now covers x + 60.
		float d = 20 / (float) Math.sqrt(2);
		sorter.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - d, y - d, x + d, y + d));
		assertEquals(item, pixel(sorter, x + 60, y));
	}

	@Test
	public void frameColourBordersOwnPhotosUntilNoBorder() throws Exception {
		// A 100 × 100 green square is loaded as an own photo, so a frame can be drawn around it.
		sorter.loadOne(new ColorDrawable(Color.GREEN) {
			@Override
			public int getIntrinsicWidth() {
				return 100;
			}

			@Override
			public int getIntrinsicHeight() {
				return 100;
			}
		}, editor.get(), true);
		// 49 px left of the centre is inside the square. At scale 1 it falls in the 8 px stroke
		// band around the edge at -50 (from -54 to -46).
		float edge = sorter.getWidth() / 2f - 49, y = sorter.getHeight() / 2f;
		assertEquals(Color.GREEN, pixel(sorter, edge, y));
		editor.get().findViewById(R.id.buttonFrame).performClick();
		// Positive must set frameColor to the dialog's white, and the edge then shows white.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Color.WHITE, PhotoSortImageView.frameColor);
		assertEquals(Color.WHITE, pixel(sorter, edge, y));
		editor.get().findViewById(R.id.buttonFrame).performClick();
		// Neutral is the no-border choice, after which the edge shows the green photo again.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(Color.GREEN, pixel(sorter, edge, y));
	}

	@Test
	public void saveWritesPictureAsPngAndOpensShareScreen() throws Exception {
		// Save needs mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A red frame set before saving must be back at 0 after the save.
		PhotoSortImageView.frameColor = Color.RED;
		// Spaces are stripped from the typed name: " my photo " is saved as myphoto.png.
		Dialog dialog = save(" my photo ");
		File saved = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_IMG + "/myphoto.png");
		Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(editor.get().root.getWidth(), picture.getWidth());
		// The saved picture is as wide as the root and has bg_01 at its centre, so the whole root
		// is what gets written.
		assertEquals(colourOf(R.drawable.bg_01), picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
		assertFalse(dialog.isShowing());
		// The static path carries the saved file to the share screen.
		assertEquals(saved.getPath(), ShareImageActivity.path);
		assertEquals(ShareImageActivity.class.getName(),
				shadowOf(editor.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(editor.get().isFinishing());
		assertEquals(0, PhotoSortImageView.frameColor);
	}

	@Test
	public void saveRefusesEmptyAndExistingNames() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A blank name only shows a toast.
		save("  ");
		assertEquals(editor.get().getString(R.string.please_enter_filename), ShadowToast.getTextOfLatestToast());
		File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_IMG);
		// A file where the folder should be makes the write fail: the editor stays and says so.
		folder.getParentFile().mkdirs();
		folder.createNewFile();
		save("blocked");
		assertEquals(editor.get().getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(editor.get().isFinishing());
		folder.delete();
		folder.mkdirs();
		new File(folder, "taken.png").createNewFile();
		// An existing name is refused before writing, and no share screen starts.
		save("taken");
		assertEquals(editor.get().getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor.get()).getNextStartedActivity());
	}

	@Test
	public void albumOpensImageFolderAndSaveAndAlbumNeedTheCard() throws Exception {
		// Storage is not mounted here, so Save and My album must both toast.
		editor.get().findViewById(R.id.buttonSave).performClick();
		assertEquals(editor.get().getString(R.string.sdcarNotFound), ShadowToast.getTextOfLatestToast());
		// The toast is reset so the next assertion cannot pass on the earlier one.
		ShadowToast.reset();
		editor.get().findViewById(R.id.buttonMyAlbum).performClick();
		assertEquals(editor.get().getString(R.string.sdcarNotFound), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor.get()).getNextStartedActivity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		editor.get().findViewById(R.id.buttonMyAlbum).performClick();
		Intent album = shadowOf(editor.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
		// The album intent's data must be the image folder's path.
		assertEquals(new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_IMG).getPath(),
				album.getData().getPath());
	}

	@Test
	public void shareScreenSharesOpensStoresAndGoesBack() throws Exception {
		File picture = photo(Color.RED);
		// The share screen reads its picture from this static path, so it is set before the screen
		// starts.
		ShareImageActivity.path = picture.getPath();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<ShareImageActivity> share = Robolectric.buildActivity(ShareImageActivity.class).setup();
		settle();
		Activity screen = share.get();
		// The loading dialog must be gone once settle has run.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNotNull(((ImageView) screen.findViewById(R.id.mainImg)).getDrawable());

		screen.findViewById(R.id.buttonShare).performClick();
		// Share and Open go through a chooser, so the real intent travels in EXTRA_INTENT.
		Intent chosen = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(picture), chosen.getParcelableExtra(Intent.EXTRA_STREAM));
		screen.findViewById(R.id.btnOpen).performClick();
		chosen = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(picture), chosen.getData());

		// The photo-sharing app is not installed, so the button toasts and opens that app's store
		// page instead.
		screen.findViewById(R.id.buttonInstagram).performClick();
		assertEquals("Instagram must be installed", ShadowToast.getTextOfLatestToast());
		assertEquals("market://details?id=com.instagram.android",
				shadowOf(screen).getNextStartedActivity().getDataString());
		// This registers a launchable activity for the editing app's package, so the button finds
		// it and sends the picture straight to it.
		ComponentName aviary = new ComponentName("com.aviary.android.feather", "com.aviary.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(screen.getPackageManager()).addActivityIfNotPresent(aviary);
		shadowOf(screen.getPackageManager()).addIntentFilterForActivity(aviary, launcher);
		screen.findViewById(R.id.buttonAviary).performClick();
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.aviary.android.feather", sent.getPackage());

		screen.findViewById(R.id.buttonOther).performClick();
		// Other apps and About both open store pages.
		assertEquals("market://search?q=pub:ExamplePublisher", shadowOf(screen).getNextStartedActivity().getDataString());
		screen.findViewById(R.id.buttonAbout).performClick();
		assertEquals("market://details?id=" + screen.getPackageName(),
				shadowOf(screen).getNextStartedActivity().getDataString());

		// Back must start the editor, finish this screen and clear the static path.
		screen.onBackPressed();
		assertEquals(PhotoSortImageActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertNull(ShareImageActivity.path);
	}

	@Test
	public void exitDialogCancelStaysOkClosesVoteOpensStore() throws Exception {
		editor.get().onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancel closes only the dialog.
		dialog.findViewById(R.id.buttonCancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(editor.get().isFinishing());
		editor.get().onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOK).performClick();
		assertTrue(editor.get().isFinishing());

		// A fresh editor is needed because the last one is finishing. Vote opens the store and
		// finishes the editor too.
		startEditor();
		editor.get().onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnVote).performClick();
		assertEquals("market://details?id=" + editor.get().getPackageName(),
				shadowOf(editor.get()).getNextStartedActivity().getDataString());
		assertTrue(editor.get().isFinishing());
	}

	/**
	 * Picks a photo of one colour in the picker's gallery, crops it and finishes the crop screen;
	 * Done before Crop only toasts.
	 */
	private void cropPhoto(ActivityController<?> picker, int colour) throws Exception {
		// The gallery button starts the crop screen, which asks for an image through a chooser.
		// The result hands it the temporary photo.
		ActivityController<?> crop = click(picker, R.id.btnGallery);
		Intent chooser = shadowOf(crop.get()).getNextStartedActivityForResult().intent;
		shadowOf(crop.get()).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo(colour))));
		settle();
		crop.get().findViewById(R.id.Button_done).performClick();
		assertEquals(crop.get().getString(R.string.crop_first), ShadowToast.getTextOfLatestToast());
		assertFalse(crop.get().isFinishing());
		crop.get().findViewById(R.id.Button_crop).performClick();
		settle();
		crop.get().findViewById(R.id.Button_done).performClick();
		// The crop finishes with RESULT_OK, so the picker closes as well.
		returnTo(picker, crop);
		assertTrue(picker.get().isFinishing());
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// The dialog's click handlers may post work, and idling runs it before any assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Dialog save(String name) throws Exception {
		editor.get().findViewById(R.id.buttonSave).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_file_name)).setText(name);
		dialog.findViewById(R.id.buttonOK).performClick();
		// settle lets a save that runs off the main thread finish before the caller checks files
		// and toasts.
		settle();
		return dialog;
	}

	/**
	 * Clicks the button and starts the screen that it asked for, as the system would.
	 */
	private static ActivityController<?> click(ActivityController<?> caller, int button) throws Exception {
		caller.get().findViewById(button).performClick();
		// peek leaves the intent queued, so returnTo can take it later with
		// getNextStartedActivityForResult.
		Intent intent = shadowOf(caller.get()).peekNextStartedActivityForResult().intent;
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// The screen is built with the same intent, so it sees any extras the caller set.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/**
	 * Hands the finished screen's result back to its caller, which then resumes.
	 */
	private static void returnTo(ActivityController<?> caller, ActivityController<?> done) throws Exception {
		assertTrue(done.get().isFinishing());
		// This is the request the caller made; receiveResult matches the result to it by that
		// intent.
		Intent request = shadowOf(caller.get()).getNextStartedActivityForResult().intent;
		// Pause, then deliver the result, then resume: the order the system uses. This way
		// onResume sees what the finished screen wrote.
		caller.pause();
		shadowOf(caller.get()).receiveResult(request, shadowOf(done.get()).getResultCode(),
				shadowOf(done.get()).getResultIntent());
		caller.resume();
		settle();
	}

	/**
	 * Lets background threads finish and runs the main looper, delayed posts included.
	 */
	private static void settle() throws InterruptedException {
		// Ten rounds of 30 ms sleep plus 600 ms of looper time come to about 300 ms of real time
		// for threads and 6 s of posted delays.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		}
	}

	private static File photo(int colour) throws Exception {
		// The photo is 300 × 200, wider than tall, so the 3:5 check cannot pass because of the
		// photo's own shape.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		File file = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private static MotionEvent touch(int action, float... xy) {
		// The arguments are x, y pairs, and pointer ids are 0, 1, … in that order.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The times, meta and button state, device, edge flags, source and flags are all 0; x and
		// y precision are 1.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static Drawable drawable(int id) {
		return RuntimeEnvironment.getApplication().getResources().getDrawable(id);
	}

	private static int colourOf(int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
		// The resource's centre pixel is the value the screen checks compare against.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static Bitmap snap(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// This draws the view as it is now, which also runs onDraw's first placement of newly
		// loaded items.
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static int pixel(View view, float x, float y) {
		// The coordinates are truncated to whole pixels.
		return snap(view).getPixel((int) x, (int) y);
	}

	private static int centre(View view) {
		return pixel(view, view.getWidth() / 2f, view.getHeight() / 2f);
	}
}
