/*
 * Message payload that ToolCommonGroup's handler reads to pick the activity class and the forward
 * type.
 */
package com.garteto.app.modules.login.entity;

public class MsgObj {

    public Class<?> clz;
    public String forwardType;
}
