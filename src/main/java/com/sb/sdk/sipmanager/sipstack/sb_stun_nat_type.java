package com.sb.sdk.sipmanager.sipstack;

/**
 * <h2 class="red">NAT type</h2>
 * NAT type as returned by STUN client
 */
public final class sb_stun_nat_type {
  /**
   * <h3><strong class = "yellow">sb_stun_nat_type::SB_STUN_NAT_TYPE_UNKNOWN</strong></h3>
   * Hasn't been tested or not applicable (for outgoing socket). See SB_STUN_NAT_TYPE_ERR_XXX
   */
  public final static sb_stun_nat_type SB_STUN_NAT_TYPE_UNKNOWN = new sb_stun_nat_type("SB_STUN_NAT_TYPE_UNKNOWN");
  /**
   * <h3><strong class = "yellow">sb_stun_nat_type::SB_STUN_NAT_TYPE_ERR_UNKNOWN</strong></h3>
   * Failed due to general error
   */
  public final static sb_stun_nat_type SB_STUN_NAT_TYPE_ERR_UNKNOWN = new sb_stun_nat_type("SB_STUN_NAT_TYPE_ERR_UNKNOWN");
  /**
   * <h3><strong class = "yellow">sb_stun_nat_type::SB_STUN_NAT_TYPE_OPEN</strong></h3>
   * Open (Internet)
   */
  public final static sb_stun_nat_type SB_STUN_NAT_TYPE_OPEN = new sb_stun_nat_type("SB_STUN_NAT_TYPE_OPEN");
  /**
   * <h3><strong class = "yellow">sb_stun_nat_type::SB_STUN_NAT_TYPE_BLOCKED</strong></h3>
   * UDP is blocked
   */
  public final static sb_stun_nat_type SB_STUN_NAT_TYPE_BLOCKED = new sb_stun_nat_type("SB_STUN_NAT_TYPE_BLOCKED");
  /**
   * <h3><strong class = "yellow">sb_stun_nat_type::SB_STUN_NAT_TYPE_SYMMETRIC_UDP</strong></h3>
   * Symmetric UDP (firewall)
   */
  public final static sb_stun_nat_type SB_STUN_NAT_TYPE_SYMMETRIC_UDP = new sb_stun_nat_type("SB_STUN_NAT_TYPE_SYMMETRIC_UDP");
  /**
   * <h3><strong class = "yellow">sb_stun_nat_type::SB_STUN_NAT_TYPE_FULL_CONE</strong></h3>
   * Full cone / endpoint independent
   */
  public final static sb_stun_nat_type SB_STUN_NAT_TYPE_FULL_CONE = new sb_stun_nat_type("SB_STUN_NAT_TYPE_FULL_CONE");
  /**
   * <h3><strong class = "yellow">sb_stun_nat_type::SB_STUN_NAT_TYPE_SYMMETRIC</strong></h3>
   * Symmetric / endpoint and session dependent or bound NAT
   */
  public final static sb_stun_nat_type SB_STUN_NAT_TYPE_SYMMETRIC = new sb_stun_nat_type("SB_STUN_NAT_TYPE_SYMMETRIC");
  /**
   * <h3><strong class = "yellow">sb_stun_nat_type::SB_STUN_NAT_TYPE_RESTRICTED</strong></h3>
   * Restricted cone/IP, or address restricted
   */
  public final static sb_stun_nat_type SB_STUN_NAT_TYPE_RESTRICTED = new sb_stun_nat_type("SB_STUN_NAT_TYPE_RESTRICTED");
  /**
   * <h3><strong class = "yellow">sb_stun_nat_type::SB_STUN_NAT_TYPE_PORT_RESTRICTED</strong></h3>
   * Port restricted
   */
  public final static sb_stun_nat_type SB_STUN_NAT_TYPE_PORT_RESTRICTED = new sb_stun_nat_type("SB_STUN_NAT_TYPE_PORT_RESTRICTED");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Looks up a NAT type by its integer. Here the values equal their array positions, 0 to 8, so
   * valid input always takes the direct branch. Anything else throws IllegalArgumentException.
   */
  public static sb_stun_nat_type swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sb_stun_nat_type.class + " with value " + swigValue);
  }

  /**
   * Every NAT type constant uses this constructor. Each one takes the current counter and then
   * bumps it, so UNKNOWN gets 0, ERR_UNKNOWN 1, and so on up to PORT_RESTRICTED at 8. Reordering
   * or inserting constants renumbers every later one, which must still agree with the native side.
   */
  private sb_stun_nat_type(String swigName) {
    this.swigName = swigName;
    // swigNext is declared further down, so while the constants are built it still holds its
    // default 0. Its own initialiser only runs afterwards.
    this.swigValue = swigNext++;
  }

  private sb_stun_nat_type(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private sb_stun_nat_type(String swigName, sb_stun_nat_type swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * This array must come after the constants, or it would capture nulls. Its order also matches
   * the values 0..8, which is what lets the direct index lookup succeed.
   */
  private static sb_stun_nat_type[] swigValues = { SB_STUN_NAT_TYPE_UNKNOWN, SB_STUN_NAT_TYPE_ERR_UNKNOWN, SB_STUN_NAT_TYPE_OPEN, SB_STUN_NAT_TYPE_BLOCKED, SB_STUN_NAT_TYPE_SYMMETRIC_UDP, SB_STUN_NAT_TYPE_FULL_CONE, SB_STUN_NAT_TYPE_SYMMETRIC, SB_STUN_NAT_TYPE_RESTRICTED, SB_STUN_NAT_TYPE_PORT_RESTRICTED };
  /**
   * This runs after the nine constants have taken values 0..8. Moving it above them would not
   * change their numbers, but it would still be re-run here.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
