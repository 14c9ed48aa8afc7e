package com.garteto.app.modules.info.entity;

import com.garteto.app.common.entity.Entity;

/**
 * 资讯
 */
public class InfoEntity extends Entity {

    /**资讯主键*/
    public String idf = null;

    /**资讯标题*/
    public String infoTitlef = null;

    /**点击次数*/
    public int recordsf = 0;

    /**资讯首页图*/
    public String diskFilePathf = null;

    /**摘要*/
    public String summaryf = "";

    /**日期*/
    public String createdate = "";

}
