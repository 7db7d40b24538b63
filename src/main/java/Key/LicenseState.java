/*
 * Tracks a license check as an integer state, a failure counter, two tokens, an id and key, a
 * stamp, and three clock deadlines. State is 0 after reset, 3 after a fresh result and 2 after
 * failures. Every method that changes these fields ends with updateChecksum, so verifyChecksum can
 * tell whether the fields still match the last update. verifyKey records results, while
 * refreshState and touchValidity act only in state 3 and can demote it to 2. Other classes reach
 * all of this through the static bridges at the end.
 */
package Key;

class LicenseState
{
	final Ki owner;

	// State fields; the checksum covers all of them except changed and step.
    private boolean changed;
    private short step;
    private int checksum;
    private int state;
    private int attempts;
    private int seed;
    private long graceUntil;
    private long recheckAt;
    private long validUntil;
    private long tokenA;
    private long tokenB;
    private long stamp;
    private String licenseId;
    private String licenseKey;

	/**
	 * seed is set before reset because reset ends by computing the checksum, and the checksum
	 * includes seed.
	 */
	private LicenseState(final Ki owner, final int seed) {
		this.owner = owner;
		this.seed = seed;
		this.reset();
	}

    private void extendGrace() {
        this.graceUntil = System.currentTimeMillis() + 180000L;
        this.updateChecksum();
    }

    /**
     * A checksum mismatch counts as expired, which ends grace at once.
     */
    private boolean isGraceExpired() {
        if (!this.verifyChecksum()) {
            return true;
        }
        return this.graceUntil <= System.currentTimeMillis();
    }

    /**
     * Deadlines are inclusive, so one equal to the current time is already due. After reset all
     * three are 0 and therefore due immediately.
     */
    private boolean isRecheckDue() {
        return this.recheckAt <= System.currentTimeMillis();
    }

    private boolean isValidityExpired() {
        return this.validUntil <= System.currentTimeMillis();
    }

    /**
     * A fresh result stores the tokens, id, key and stamp, sets state 3 and clears attempts. It
     * flags changed if any of those differ, with id and key compared ignoring case. A failed
     * result moves any other state to 2 with attempts at 1, or keeps counting if the state is
     * already 2. Exceptions are swallowed and the current state is returned.
     */
    private int verifyKey(final boolean fresh, final long stamp, final long tokenA, final long tokenB, final String licenseId, final String licenseKey) {
        final int flag = KeyObj.callCount;
        try {
            if (!this.verifyChecksum()) {
                this.state = 1;
            }
            update: {
                if (fresh) {
                    if (this.tokenA != tokenA || this.tokenB != tokenB || !this.licenseId.equalsIgnoreCase(licenseId) || !this.licenseKey.equalsIgnoreCase(licenseKey)) {
                        this.changed = true;
                    }
                    this.state = 3;
                    this.attempts = 0;
                    this.tokenA = tokenA;
                    this.tokenB = tokenB;
                    this.licenseId = licenseId;
                    this.licenseKey = licenseKey;
                    this.stamp = stamp;
                    if (flag == 0) {
                        break update;
                    }
                }
                if (this.state != 2) {
                    this.state = 2;
                    this.attempts = 1;
                    if (flag == 0) {
                        break update;
                    }
                }
                // attempts stops at 6, so the clear at exactly 5 runs once. Starting from state 3,
                // failures give attempts 1, 2, 3, 4 and 5, and the fifth failure wipes the tokens,
                // id and key.
                if (this.attempts <= 5) {
                    ++this.attempts;
                }
                if (this.attempts == 5) {
                    this.tokenA = 0L;
                    this.tokenB = 0L;
                    this.licenseId = "";
                    this.licenseKey = "";
                    if (this.changed) {
                        this.changed = false;
                    }
                }
            }
            // From now, grace lasts three minutes, the recheck comes in one minute and validity
            // lasts eight hours (28800000 ms).
            final long now = System.currentTimeMillis();
            this.graceUntil = now + 180000L;
            this.recheckAt = now + 60000L;
            this.validUntil = now + 28800000L;
            this.updateChecksum();
        }
        catch (Throwable t) {}
        return this.state;
    }

    /**
     * In any other state this returns without touching the checksum. A stale stamp or a non-fresh
     * call counts one attempt, and once attempts is 5 the next one drops the state to 2, so six
     * such calls in a row from 0 demote it. A fresh call always stores newStamp, even on a
     * mismatch.
     */
    private int refreshState(final boolean fresh, final long newStamp, final long presentedStamp) {
        final int flag = KeyObj.callCount;
        if (this.state == 3) {
            check: {
                if (presentedStamp != this.stamp || !fresh) {
                    if (this.attempts < 5) {
                        ++this.attempts;
                        if (flag == 0) {
                            break check;
                        }
                    }
                    this.state = 2;
                    this.attempts = 0;
                    if (flag == 0) {
                        break check;
                    }
                }
                if (presentedStamp == this.stamp) {
                    this.attempts = 0;
                }
            }
            if (fresh) {
                this.stamp = newStamp;
            }
            this.recheckAt = System.currentTimeMillis() + 60000L;
            this.updateChecksum();
        }
        return this.state;
    }

    /**
     * Only in state 3: a non-fresh call drops the state to 2, and a fresh one stores now in
     * tokenA. Either way validity restarts at eight hours.
     */
    private int touchValidity(final boolean fresh, final long now) {
        if (this.state == 3) {
            if (!fresh) {
                this.state = 2;
                this.attempts = 0;
                if (KeyObj.callCount != 0) {
                    this.tokenA = now;
                }
            }
            else {
                this.tokenA = now;
            }
            this.validUntil = System.currentTimeMillis() + 28800000L;
            this.updateChecksum();
        }
        return this.state;
    }

    // Puts every field but owner and seed back to its first value, then refreshes the checksum.
    private void reset() {
        this.changed = false;
        this.step = 0;
        this.state = 0;
        this.attempts = 0;
        this.tokenA = 0L;
        this.tokenB = 0L;
        this.graceUntil = 0L;
        this.recheckAt = 0L;
        this.validUntil = 0L;
        this.stamp = 0L;
        this.licenseId = "";
        this.licenseKey = "";
        this.updateChecksum();
    }

    /**
     * Concatenates the decimal forms without separators, in a fixed order; verifyChecksum must
     * build the same string, so the two change together.
     */
    private void updateChecksum() {
		this.checksum = Checksum.compute(Integer.toString(this.state) + Integer.toString(this.attempts)
				+ Long.toString(this.tokenA) + Long.toString(this.tokenB) + this.licenseId + this.licenseKey
				+ Integer.toString(this.seed) + Long.toString(this.graceUntil) + Long.toString(this.recheckAt)
				+ Long.toString(this.validUntil) + Long.toString(this.stamp));
	}

    private boolean verifyChecksum() {
		return this.checksum == Checksum.compute(Integer.toString(this.state) + Integer.toString(this.attempts)
				+ Long.toString(this.tokenA) + Long.toString(this.tokenB) + this.licenseId + this.licenseKey
				+ Integer.toString(this.seed) + Long.toString(this.graceUntil) + Long.toString(this.recheckAt)
				+ Long.toString(this.validUntil) + Long.toString(this.stamp));
	}

    /**
     * Steps by 8 and wraps at 1024, giving 8, 16 ... 1016 and then 0, so 128 calls return to the
     * start.
     */
    private short advanceStep() {
        this.step += 8;
        if (this.step >= 1024) {
            this.step = 0;
        }
        return this.step;
    }

    static int getState(LicenseState state) { return state.state; }
    static long getTokenA(LicenseState state) { return state.tokenA; }
    static int callTouchValidity(LicenseState state, boolean fresh, long now) { return state.touchValidity(fresh, now); }
    static short callAdvanceStep(LicenseState state) { return state.advanceStep(); }
    static int callVerifyKey(LicenseState state, boolean fresh, long stamp, long tokenA, long tokenB, String id, String key) { return state.verifyKey(fresh, stamp, tokenA, tokenB, id, key); }
    static short getStep(LicenseState state) { return state.step; }
    static boolean callIsValidityExpired(LicenseState state) { return state.isValidityExpired(); }
    static int callRefreshState(LicenseState state, boolean fresh, long newStamp, long presentedStamp) { return state.refreshState(fresh, newStamp, presentedStamp); }
    static int getSeed(LicenseState state) { return state.seed; }
    static boolean callVerifyChecksum(LicenseState state) { return state.verifyChecksum(); }
    /**
     * The checksum is not refreshed here, so it still covers the previous state value.
     */
    static int setState(LicenseState state, int newState) { return state.state = newState; }
    static void callExtendGrace(LicenseState state) { state.extendGrace(); }
    static boolean callIsGraceExpired(LicenseState state) { return state.isGraceExpired(); }
    static void callReset(LicenseState state) { state.reset(); }
    /**
     * Ignores the KeyMarker argument.
     */
    LicenseState(Ki host, int seed, KeyMarker unused) { this(host, seed); }
    static boolean callIsRecheckDue(LicenseState state) { return state.isRecheckDue(); }
    static String getLicenseId(LicenseState state) { return state.licenseId; }
    static long getTokenB(LicenseState state) { return state.tokenB; }
}
