/*
 * Lists the twelve zodiac signs, each pairing a one-based order number, Aries 1 to Pisces 12, with
 * a string resource id for its display name.
 */
package com.rensalin.commoncontrol.menuitem;

import com.rensalin.commoncontrol.R;

public enum Constellation {

	Aries(1,R.string.aries),//白羊座
	Taurus(2,R.string.taurus),//金牛座
	Gemini(3,R.string.gemini),//双子座
	Cancer(4,R.string.cancer),//巨蟹座
	Leo(5,R.string.leo),//狮子座
	Virgo(6,R.string.virgo),//处女座
	Libra(7,R.string.libra),//天秤座
	Scorpio(8,R.string.scorpio),//天蝎座
	Sagittarius(9,R.string.sagittarius),//射手座
	Capricorn(10,R.string.capricorn),//摩羯座
	Aquarius(11,R.string.aquarius),//水瓶座
	Pisces(12,R.string.pisces);//双鱼座

	private int index;
	private int item;

	/**
	 * index follows declaration order plus one, so it equals ordinal() + 1 for every constant.
	 */
	Constellation(int index,int item){
		this.index = index;
		this.item = item;
	}

	public int getIndex(){
		return index;
	}

	public int getItem(){
		return item;
	}

	/**
	 * Returns the constant's identifier, such as Aries, not the localized text behind getItem.
	 */
	public String getName(){
		return name();
	}

}
