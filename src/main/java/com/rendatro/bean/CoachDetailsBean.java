package com.rendatro.bean;

/**
 * A coach's details page: the coach's card plus the star ratings of each kind (star1 attitude,
 * star2 ability, star3 practice, star4 grooming, star5 car condition, 0 to 5), sex ("M" or "F"),
 * birth date and the date the coach began teaching.
 */
public class CoachDetailsBean extends CoachBean {

	private int star1;
	private int star2;
	private int star3;
	private int star4;
	private int star5;
	private String sexCd;
	private String birthDate;
	private String veduDate;

	public int getStar1() {
		return star1;
	}

	public void setStar1(int star1) {
		this.star1 = star1;
	}

	public int getStar2() {
		return star2;
	}

	public void setStar2(int star2) {
		this.star2 = star2;
	}

	public int getStar3() {
		return star3;
	}

	public void setStar3(int star3) {
		this.star3 = star3;
	}

	public int getStar4() {
		return star4;
	}

	public void setStar4(int star4) {
		this.star4 = star4;
	}

	public int getStar5() {
		return star5;
	}

	public void setStar5(int star5) {
		this.star5 = star5;
	}

	public String getSexCd() {
		return sexCd;
	}

	public void setSexCd(String sexCd) {
		this.sexCd = sexCd;
	}

	public String getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public String getVeduDate() {
		return veduDate;
	}

	public void setVeduDate(String veduDate) {
		this.veduDate = veduDate;
	}
}
