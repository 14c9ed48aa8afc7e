package com.garteto.app.modules.info.entity;

import com.garteto.app.common.entity.Entity;

/**
 * 请求参数
 */
public class InfoDetailRequestEntity extends Entity {

    /**主键*/
    public String idf = null;
}
