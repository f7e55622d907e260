/*
 * Common boolean-result contract for storage managers; each implementation decides what isUpdate
 * means.
 */
package com.calbedor.plugin.uchuang.storage.factory;

public interface DBManager<E> {
    boolean insert(E e);
    boolean delete(E e);
    boolean update(E e, int isUpdate);
    boolean isExisted(E e);
}
