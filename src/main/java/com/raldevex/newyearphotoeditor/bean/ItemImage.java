/*
 * Immutable holder for one int id set in the constructor.
 */
package com.raldevex.newyearphotoeditor.bean;

public class ItemImage {
		private int id;

		public ItemImage(int id) {
			this.id = id;
		}

		public int getId() {
			return this.id;
		}
	}
