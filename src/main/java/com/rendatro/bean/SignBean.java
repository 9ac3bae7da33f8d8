/*
 * Holds two image references, photo and signedphoto, as plain strings with accessors that only
 * read or write them.
 */
package com.rendatro.bean;

public class SignBean {
	private String photo;
	private String signedphoto;

	public String getPhoto() {
		return photo;
	}

	public String getSignedphoto() {
		return signedphoto;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setSignedphoto(String signedphoto) {
		this.signedphoto = signedphoto;
	}
}
