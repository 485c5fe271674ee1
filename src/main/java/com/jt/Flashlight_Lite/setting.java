/*
 * Process-wide static state: a widget-button flag and the selected view mode.
 */
package com.jt.Flashlight_Lite;

public class setting 
{
	public static boolean widgetbtn_on=false;
	public static VIEW CurentSelectedView=VIEW.WARNING_LIGHT; 
}
