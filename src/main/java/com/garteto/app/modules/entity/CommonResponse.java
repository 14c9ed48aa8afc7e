/*
 * Holds a reply's result text and msg. Callers compare result against the SUCCESS constant.
 */
package com.garteto.app.modules.entity;

import com.garteto.app.common.entity.Entity;

public class CommonResponse extends Entity {

    private static final long serialVersionUID = -704241906925812518L;
    public static final String SUCCESS = "success";
    public String result;
    public String msg;

}
