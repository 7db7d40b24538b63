/*
 * Gives both parts a reference back to itself; only LicenseState takes the seed, which getSeed
 * later reports.
 */
package Key;

/**
 * Owns the key cipher and the license state.
 */
class Ki
{
	final KeyCipher keyCipher;
	final LicenseState licenseState;

	Ki(final int seed) {
		this.keyCipher = new KeyCipher(this, null);
		this.licenseState = new LicenseState(this, seed, null);
	}
}
