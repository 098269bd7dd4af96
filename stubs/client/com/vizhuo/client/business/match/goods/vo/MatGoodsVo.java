/* Stand-in for the backend client library (com.vizhuo.client), written from the app's calls. */
package com.vizhuo.client.business.match.goods.vo;

import com.vizhuo.client.business.meb.mebacc.vo.MebAccVo;

import java.io.Serializable;
import java.math.BigDecimal;

/** An order as a list shows it to one user; its state is the one that user sees. */
public class MatGoodsVo implements Serializable {
	private Long id;
	private String goodsNo;
	private String state;
	private String startAreaName, startAddress;
	private String endAreaName, endAddress;
	private String needCarTime;
	private Double goodsLoad;
	private Double goodsSize;
	private Integer goodsPiece;
	private String needDesc;
	private String receiptName, receiptPhone, receiptAddress;
	private MebAccVo mebAccSendVo;
	private MebAccVo mebAccCarrierVo;
	private MatOrderVo matOrderVo;

	public Long getId() { return id; }
	public String getGoodsNo() { return goodsNo; }
	public String getState() { return state; }
	public String getStartAreaName() { return startAreaName; }
	public String getStartAddress() { return startAddress; }
	public String getEndAreaName() { return endAreaName; }
	public String getEndAddress() { return endAddress; }
	public String getNeedCarTime() { return needCarTime; }
	public String getNeedDesc() { return needDesc; }
	public String getReceiptName() { return receiptName; }
	public String getReceiptPhone() { return receiptPhone; }
	public String getReceiptAddress() { return receiptAddress; }
	public MebAccVo getMebAccSendVo() { return mebAccSendVo; }
	public MebAccVo getMebAccCarrierVo() { return mebAccCarrierVo; }
	public MatOrderVo getMatOrderVo() { return matOrderVo; }

	/** The quantity with its unit: the load in 吨, else the size in 方, else the piece count in 件. */
	public String getGoodsLoadSizePieceLabel() {
		if (goodsLoad != null) {
			return plain(goodsLoad) + "吨";
		} else if (goodsSize != null) {
			return plain(goodsSize) + "方";
		} else if (goodsPiece != null) {
			return goodsPiece + "件";
		}
		return "";
	}

	private static String plain(Double value) {
		return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}
}
