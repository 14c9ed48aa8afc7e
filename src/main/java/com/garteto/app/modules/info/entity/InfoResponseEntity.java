/*
 * Response wrapper for the info list: a count field and an array of info rows.
 */
package com.garteto.app.modules.info.entity;

import com.garteto.app.common.entity.Entity;

/**
 * 返回对象
 */
public class InfoResponseEntity extends Entity {

    public int totalCont;

    public InfoEntity[] rows;
}
