/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.match.goods.vo;

import java.io.Serializable;

public class GoodsVo implements Serializable {
	private Long id;
	private String goodsNo;
	private Integer accountId;
	private String accountType;
	private String releaseName;
	private String releaseTelphone;
	private String startProvice, startCity, startCounty, startAddress;
	private String endProvice, endCity, endCounty, endAddress;
	private String goodsSpecies;
	private Double goodsLoad;
	private Double goodsSize;
	private Integer goodsPiece;
	private String needCarType;
	private String needCarLength;
	private String needCarTime;
	private String needDesc;
	private Integer carrierAccountId;
	private String receiptName, receiptPhone, receiptAddress;

	public Long getId() { return id; }
	public String getGoodsNo() { return goodsNo; }
	public Integer getAccountId() { return accountId; }

	public void setAccountId(Integer accountId) { this.accountId = accountId; }
	public void setAccountType(String accountType) { this.accountType = accountType; }
	public void setReleaseName(String releaseName) { this.releaseName = releaseName; }
	public void setReleaseTelphone(String releaseTelphone) { this.releaseTelphone = releaseTelphone; }
	public void setStartProvice(String startProvice) { this.startProvice = startProvice; }
	public void setStartCity(String startCity) { this.startCity = startCity; }
	public void setStartCounty(String startCounty) { this.startCounty = startCounty; }
	public void setStartAddress(String startAddress) { this.startAddress = startAddress; }
	public void setEndProvice(String endProvice) { this.endProvice = endProvice; }
	public void setEndCity(String endCity) { this.endCity = endCity; }
	public void setEndCounty(String endCounty) { this.endCounty = endCounty; }
	public void setEndAddress(String endAddress) { this.endAddress = endAddress; }
	public void setGoodsSpecies(String goodsSpecies) { this.goodsSpecies = goodsSpecies; }
	public void setGoodsLoad(Double goodsLoad) { this.goodsLoad = goodsLoad; }
	public void setGoodsSize(Double goodsSize) { this.goodsSize = goodsSize; }
	public void setGoodsPiece(Integer goodsPiece) { this.goodsPiece = goodsPiece; }
	public void setNeedCarType(String needCarType) { this.needCarType = needCarType; }
	public void setNeedCarLength(String needCarLength) { this.needCarLength = needCarLength; }
	public void setNeedCarTime(String needCarTime) { this.needCarTime = needCarTime; }
	public void setNeedDesc(String needDesc) { this.needDesc = needDesc; }
	public void setCarrierAccountId(Integer carrierAccountId) { this.carrierAccountId = carrierAccountId; }
	public void setReceiptName(String receiptName) { this.receiptName = receiptName; }
	public void setReceiptPhone(String receiptPhone) { this.receiptPhone = receiptPhone; }
	public void setReceiptAddress(String receiptAddress) { this.receiptAddress = receiptAddress; }
}
