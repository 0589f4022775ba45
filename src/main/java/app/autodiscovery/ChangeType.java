/*
 * Three change kinds for discovered profiles, coded 0, 1 and 2.
 */
package app.autodiscovery;

public enum ChangeType {
	ADD(0),
	REMOVE(1),
	UPDATE(2);
	
	private int value;
	ChangeType(int val) {
		value = val;
	}
}
