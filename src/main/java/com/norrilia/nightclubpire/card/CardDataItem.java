/*
 * Package-private holder of one card's fields. CardFragment fills it field by field in
 * prepareDataList and reads it back when a card is clicked to build a Princess; score is its only
 * non-text field.
 */
package com.norrilia.nightclubpire.card;

class CardDataItem {

    String attentionid;
    String shopid ;
    String userid ;
    String image ;
    String name;
    String type;
    String hot ;
    String money ;
    String shopname ;
    String peopleid ;
    String shopaddress ;
    String shopphone;
    float score ;

	@Override
	public String toString() {
		return "CardDataItem [attentionid=" + attentionid + ", shopid=" + shopid
				+ ", userid=" + userid + ", image=" + image + ", name=" + name
				+ ", type=" + type + ", hot=" + hot + ", money=" + money
				+ ", shopname=" + shopname + ", peopleid=" + peopleid
				+ ", shopaddress=" + shopaddress + ", shopphone=" + shopphone
				+ ", score=" + score + "]";
	}
}
