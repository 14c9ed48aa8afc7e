package com.garteto.app.modules.info.entity;

import com.garteto.app.common.entity.Entity;

/**
 * 资讯详情
 */
public class InfoDetailEntity extends Entity {

    /**主键*/
    public String idf = null;

    /**标题*/
    public String infoTitlef = null;

    /**点击量*/
    public int recordsf = 0;

    /**发布时间*/
    public String createdate = "";

    /**正文*/
    public String infoContentf = null;

    /**图片*/
    public String diskFilePathf = null;

}
