/*
 * Holds the fields of one message event as a plain mutable object with no parsing or logic. Three
 * constructors cover the starting cases: no arguments, a user name, or an int type. Every other
 * field is set through setters and stays null or 0 otherwise. Related values are grouped by
 * prefix, with zq_ and sm_ fields each pairing a status or type with a message.
 */
package com.sylalin.zljr_new.bean;

/**
 * 消息实体类
 */
public class UserEvent {

	private String    zq_message;
	private String    sm_message;
	private int    sm_type;
	private String userName;

	private int    type;
    private int    TX_type;
	private String content;
	private int    status;
	private int    bankCard;
	private int    real_name;
	private int    InvestType;
	private int    zq_status;
	private int    zq_type;
	private int    login_type;

	/**
	 * Leaves every field at its default, so callers then set only the fields they need.
	 */
	public UserEvent() {
	}

    public int getTX_type() {
        return TX_type;
    }

    public void setTX_type(int TX_type) {
        this.TX_type = TX_type;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }


    public int getBankCard() {
		return bankCard;
	}

	public void setBankCard(int bankCard) {
		this.bankCard = bankCard;
	}

	public int getReal_name() {
		return real_name;
	}

	public void setReal_name(int real_name) {
		this.real_name = real_name;
	}

	public int getSm_type() {
		return sm_type;
	}

	public void setSm_type(int sm_type) {
		this.sm_type = sm_type;
	}

	public String getSm_message() {
		return sm_message;
	}

	public void setSm_message(String sm_message) {
		this.sm_message = sm_message;
	}

	/**
	 * Sets only userName, so type stays 0.
	 */
	public UserEvent(String userName){
		this.userName=userName;
	}
	/**
	 * Sets only type, so getType returns the given value while userName stays null.
	 */
	public UserEvent(int type){
		this.type=type;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * An ordinary instance field like the others, even though it is declared among the accessors,
	 * and null until setMessage is called.
	 */
	private String message;

	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getInvestType() {
		return InvestType;
	}
	/**
	 * Assigns the field without this, which works because the parameter name differs in case from
	 * the field InvestType.
	 */
	public void setInvestType(int investType) {
		InvestType = investType;
	}

	public int getZq_status() {
		return zq_status;
	}

	/**
	 * The parameter is named status but writes zq_status, so the plain status field is left
	 * untouched.
	 */
	public void setZq_status(int status) {
		this.zq_status = status;
	}

	public String getZq_message() {
		return zq_message;
	}
	public void setZq_message(String message) {
		this.zq_message = message;
	}
	public int getZq_type() {
		return zq_type;
	}
	/**
	 * Writes zq_type only, which is separate from the type set by the int constructor.
	 */
	public void setZq_type(int type) {
		this.zq_type = type;
	}

}
