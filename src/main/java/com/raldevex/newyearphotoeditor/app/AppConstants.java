/*
 * Holds the string keys and names shared across the app. The GOTO_CROP_* values are boolean
 * preference flags that CropImageActivity reads to decide whether the cropped image path is saved
 * under BG_IMAGE_URL or ACCESSORIES_IMAGE_URL.
 */
package com.raldevex.newyearphotoeditor.app;

public class AppConstants {

    public static final String GOTO_CROP_ACCESSORIES = "goto_crop_accessories";
    public static final String GOTO_CROP_BACKGROUND = "goto_crop_background";
    public static final String URL_EDT_CACHE = "http://www.publisher.example";

		public static final String BG_IMAGE_URL = "bg_image_url";
		public static final String BG_IMAGE_INDEX = "bg_image_index";
		
		public static final String ACCESSORIES_IMAGE_URL= "accessories_image_url";
		public static final String ACCESSORIES_IMAGE_INDEX = "accessories_image_index";

		public final static String SHAREPREF = "VNS_NewYearPhotoEditor_Pref";

		public final static String FOLDER_IMG = "VNS_NewYearPhotoEditor";
		public final static String COLOR_CODE = "color_code";
    
    }
