package com.garmenia.widgets;

public final class R {

	public static final class attr 
	{
		public static final int floatingHintEditTextStyle 	= 2130771970;
		public static final int errorColor 					= 2130772179;		
	}
	
	public static final class dimen
	{
		public static final int animation_steps 						= 2131296383;
		public static final int error_padding 							= 2131296399;
		public static final int error_scale 							= 2131296400;
		public static final int floatinghintedittext_hint_scale 		= 2131296401;
	}
	
	public static final class style 
	{
		public static final int AppBaseTheme 							= 2131361803;
		public static final int AppTheme 								= 2131361935;
		public static final int Widget 									= 2131362062;
		public static final int Widget_FloatingHintEditText 			= 2131362133;
	}
	
	public static final class styleable 
	{
		public static final int[] MaterialEditText = { R.attr.errorColor };
		public static final int MaterialEditText_errorColor = 0;
	}
	
	public static final class color 
	{
		public static final int material_error = 2131624037;
	}
	
	public static final class drawable
	{
		public static final int app_icon 				= 2130837580;
		public static final int ic_launcher 			= 2130837651;

	}
	
	public static final class string
	{
		public static final int app_name 				= 2131165230;		
	}
}
