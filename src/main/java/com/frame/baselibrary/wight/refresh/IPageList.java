package com.frame.baselibrary.wight.refresh;

import java.util.List;

/**
 * Describe: 分页实体类, 实现返回如下方法即可.
 */
public interface IPageList<E> {
    /**
     * The implementer supplies all values. Nothing here checks the current page against the total.
     */
    int getTotalPage(); //总页数
    int getNowPage();   //当前页数
    int getTotalSize(); //总条数
    List<E> getRootArray();//数据
}
