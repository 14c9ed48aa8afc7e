package com.garteto.app.common.intf.biz;

/**
 * 事务类的基类
 * 用来执行具体的事务操作
 * 
 *
 */
public abstract class BaseBiz extends AbstractBiz {
}
