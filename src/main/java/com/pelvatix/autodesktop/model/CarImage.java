/*
 * Data holder for one car image: file name, type and size, pixel width and height, a sort index
 * and the owning car id. The image content is carried as a String in ImageBytes rather than as a
 * byte array, and every field has a plain getter and setter.
 */
package com.pelvatix.autodesktop.model;

public class CarImage {
	
	private int FileSize;
	private int Width;
	private String FileType;
	/**
	 * Image content as text; whoever sets it decides the encoding, since nothing here converts or
	 * checks it.
	 */
	private String ImageBytes;
	private int CarId;
	/**
	 * Position among a car's images; this class stores it but does no ordering itself.
	 */
	private int SortIndex;
	private int Height;
	private String FileName;
	public int getFileSize() {
		return FileSize;
	}
	public void setFileSize(int fileSize) {
		FileSize = fileSize;
	}
	public int getWidth() {
		return Width;
	}
	public void setWidth(int width) {
		Width = width;
	}
	public String getFileType() {
		return FileType;
	}
	public void setFileType(String fileType) {
		FileType = fileType;
	}
	public String getImageBytes() {
		return ImageBytes;
	}
	public void setImageBytes(String imageBytes) {
		ImageBytes = imageBytes;
	}
	public int getCarId() {
		return CarId;
	}
	public void setCarId(int carId) {
		CarId = carId;
	}
	public int getSortIndex() {
		return SortIndex;
	}
	public void setSortIndex(int sortIndex) {
		SortIndex = sortIndex;
	}
	public int getHeight() {
		return Height;
	}
	public void setHeight(int height) {
		Height = height;
	}
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	
	
}
