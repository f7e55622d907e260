/*
 * Mutable pair of an int position and a PageBackItemEntity, read and written through plain
 * accessors.
 */
package com.calbedor.plugin.uchuang.bean.pageback;

public class PageBackEntity {

	private int index;

	/**
	 * Stays null until setItem is called.
	 */
	private PageBackItemEntity item;

	public void setIndex(int index){		
		this.index=index;
	}
	
	public int getIndex(){
		return index;
	}
	
	public void setItem(PageBackItemEntity item){		
		this.item=item;
	}
	
	public PageBackItemEntity getItem(){
		
		return item;	
		
	}

}
