/*
 * Holds card statistics: an overall statistic block, a background value, a last-month card count
 * and a last-month statistic block, each block with its own card list. Both blocks are inner
 * classes declared without static, so each instance belongs to an enclosing CardResult.
 */
package com.calbedor.plugin.uchuang.bean.card;

import java.util.List;

public class CardResult {

   private TotalStatisticEntity  totalStatistic;
   
   private String cardBackground;
   
   /**
    * 收到封面的数量
    */
   private int lastMonthTotalCardNum ;
   
   /**
    * The field has the same name as its inner-class type. Java keeps field names and type names in
    * separate namespaces, so both resolve.
    */
   private lastMonthTotalStatistic lastMonthTotalStatistic;
   
   

public void setTotalStatistic(TotalStatisticEntity totalStatistic) {
	this.totalStatistic = totalStatistic;
}

public TotalStatisticEntity getTotalStatistic() {
	return totalStatistic;
}

public void setCardBackground(String cardBackground) {
	this.cardBackground = cardBackground;
}

public String getCardBackground() {
	return cardBackground;
}
/**
 * 获得的封面数量
 * @param lastMonthTotalCardNum
 */
public void setLastMonthTotalCardNum(int lastMonthTotalCardNum) {
	this.lastMonthTotalCardNum = lastMonthTotalCardNum;
}

public int getLastMonthTotalCardNum() {
	return lastMonthTotalCardNum;
}

public void setLastMonthTotalStatistic(lastMonthTotalStatistic lastMonthTotalStatistic) {
	this.lastMonthTotalStatistic = lastMonthTotalStatistic;
}

public lastMonthTotalStatistic getLastMonthTotalStatistic() {
	return lastMonthTotalStatistic;
}



/**
 * Because it is non-static, code outside CardResult must create it through an outer instance, as
 * in card.new lastMonthTotalStatistic().
 */
public class lastMonthTotalStatistic
{
	private boolean canShowEnvelopeButton;
	private int cardNum;
	private String dt;
	private List<CardInfo> totalCardList;
	
	
	
	public boolean isCanShowEnvelopeButton() {
		return canShowEnvelopeButton;
	}
	public void setCanShowEnvelopeButton(boolean canShowEnvelopeButton) {
		this.canShowEnvelopeButton = canShowEnvelopeButton;
	}
	public int getCardNum() {
		return cardNum;
	}
	public void setCardNum(int cardNum) {
		this.cardNum = cardNum;
	}
	public String getDt() {
		return dt;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	public List<CardInfo> getTotalCardList() {
		return totalCardList;
	}
	public void setTotalCardList(List<CardInfo> totalCardList) {
		this.totalCardList = totalCardList;
	}
}

/**
 * The same non-static rule applies here. Its list holds CardInfoResult items, while the last-month
 * block holds CardInfo.
 */
public class TotalStatisticEntity{
		private int cardNum;
		private int disCardNum;
		private String dt;
		private List<CardInfoResult >infoList;
		public int getCardNum() {
			return cardNum;
		}
		public void setCardNum(int cardNum) {
			this.cardNum = cardNum;
		}
		public int getDisCardNum() {
			return disCardNum;
		}
		public void setDisCardNum(int disCardNum) {
			this.disCardNum = disCardNum;
		}
		public String getDt() {
			return dt;
		}
		public void setDt(String dt) {
			this.dt = dt;
		}
		public List<CardInfoResult> getInfoList() {
			return infoList;
		}
		public void setInfoList(List<CardInfoResult> infoList) {
			this.infoList = infoList;
		}
		
	}

}
