package com.rentalor.appformwork.type;

/**
 * 所有数据类型的标记接口
 */
public interface BaseType {
}
