/*
 * Declares an empty class with no fields or methods.
 */
package com.garteto.app.modules.help.biz;

public class ViewBiz {

}
