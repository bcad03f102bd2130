/*
 * Plain holder for one scene: its group id, id, name and image id, with a toString for logging.
 * The int setters take Integer, so passing null throws a NullPointerException when it is unboxed.
 */
package com.fenrorel.bean;

public class CellPhoneSceneInfo {
	private int sceneGroupID;

	private int id;

	private String sceneName;

	private String image;
	
	public int getSceneGroupID() {
		return sceneGroupID;
	}

	public void setSceneGroupID(Integer sceneGroupID) {
		this.sceneGroupID = sceneGroupID;
	}

	public int getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getImgId() {
		return image;
	}

	public void setImgId(String imageID) {
		this.image = imageID;
	}

	@Override
	public String toString() {
		return "CellPhoneSceneInfo [sceneGroupID=" + sceneGroupID + ", id=" + id + ", sceneName=" + sceneName
				+ ", image=" + image + "]";
	}

	
}
