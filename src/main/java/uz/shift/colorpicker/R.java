package uz.shift.colorpicker;

public final class R {
	public static final class styleable {
		/**
		 * Attributes that can be used with a LineColorPicker.
		 * 
		 * @see #LineColorPicker_colors
		 * @see #LineColorPicker_orientation
		 * @see #LineColorPicker_selectedColorIndex
		 */
		public static final int[] LineColorPicker = { R.attr.colors,
				R.attr.orientation, R.attr.selectedColorIndex };
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link uz.shift.colorpicker.R.attr#colors} attribute's value can be
		 * found in the {@link #LineColorPicker} array.
		 */
		public static final int LineColorPicker_colors = 0;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link uz.shift.colorpicker.R.attr#orientation} attribute's value can
		 * be found in the {@link #LineColorPicker} array.
		 */
		public static final int LineColorPicker_orientation = 1;
		/**
		 * <p>
		 * This symbol is the offset where the
		 * {@link uz.shift.colorpicker.R.attr#selectedColorIndex} attribute's
		 * value can be found in the {@link #LineColorPicker} array.
		 */
		public static final int LineColorPicker_selectedColorIndex = 2;
	};

	public static final class id {
		public static final int horizontal = 0x7f0900a1;
		public static final int vertical = 0x7f0901fd;
	};

	public final static class attr {
		public static final int colors = 0x7f030097;
		public static final int orientation = 0x7f0301a7;
		public static final int selectedColorIndex = 0x7f0301d2;
	}
}
