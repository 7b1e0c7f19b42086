/*
 * A plain mutable record of one pay channel: its name, type, id, selection flag and amounts text.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * One pay channel as the charge views show it. selectMoney lists the amounts, separated by commas.
 */
public class PayChannelList {

	public String paymentName;

	public int paymentType;

	public int paymentId;

	public boolean isSelect;

	public String selectMoney;
}
