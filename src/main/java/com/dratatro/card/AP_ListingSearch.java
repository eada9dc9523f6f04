package com.dratatro.card;

/**
 * A row of a page's related list: a speaker or company (origin 1), a document (3), a motion (4),
 * a linked page (5) or a section header (99). sort holds the id of what the row opens.
 */
public class AP_ListingSearch {
	private Integer sort;
	private String title = "";
	private String des = "";
	private String image = "";
	private String link = "";
	private int origin;

	public Integer getSort() {
		return sort;
	}
	public void setSort(Integer sort) {
		this.sort = sort;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public int getOrigin() {
		return origin;
	}
	public void setOrigin(int origin) {
		this.origin = origin;
	}
}
