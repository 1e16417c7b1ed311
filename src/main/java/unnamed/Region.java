/*
 * A province, city or district with a name and a code. Equality and hash use only the name, so
 * regions with the same name but different codes are equal, and a region with a null name equals
 * nothing.
 */
package unnamed;

/**
 * 地区(省、市、区)
 */
public class Region {
	private String name;
	private String code;

	public Region() {
	}

	public Region(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Region && name != null && name.equals(((Region) o).name);
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}
}
