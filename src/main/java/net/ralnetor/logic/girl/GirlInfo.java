/*
 * One of the player's girls as GirlService reads them: id, name and the path of her head icon.
 */
package net.ralnetor.logic.girl;

public class GirlInfo {
	private int id;
	private String name;
	private String headIconPath;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getHeadIconPath() { return headIconPath; }
	public void setHeadIconPath(String headIconPath) { this.headIconPath = headIconPath; }
}
