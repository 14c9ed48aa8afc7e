package com.garteto.app.modules.help.entity;

/**
 * @ClassName: BdTypeEntity
 * @Description: 基础数据字典
 * 
 */
public class BdTypeEntity {

	// 字典值
	public String bdValuef;

	// 字典的Id
	public String idf;

}
