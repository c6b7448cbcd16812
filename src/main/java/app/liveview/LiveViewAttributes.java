/*
 * Holds twelve numeric settings in public mutable fields and gives them value semantics: equals
 * compares every field, hashCode folds every field in, and toString prints every field by name in
 * declaration order.
 */
package app.liveview;

import p5.HashUtils;

/**
 * All fields are public and mutable, so an instance changed while it is a key in a hash-based set
 * or map will no longer be found under its new hash.
 */
public final class LiveViewAttributes {
  public int saveSessionWindow;
  public int cleanupWindow;
  public int collectionPeriod;
  /**
   * The only double field; it is compared with Double.compare and hashed with Double.hashCode,
   * which keeps equals and hashCode consistent.
   */
  public double significantChange;
  public int deviceDropWindow;
  public int deviceDropThreshold;
  public int batteryDropThreshold;
  public int locationTimeout;
  public int locationAccuracy;
  public int speedAccuracy;
  public int maxTower;
  public int maxAP;

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof LiveViewAttributes)) {
      return false;
    }
    LiveViewAttributes other = (LiveViewAttributes) obj;
    if (this.saveSessionWindow != other.saveSessionWindow) {
      return false;
    }
    if (this.cleanupWindow != other.cleanupWindow) {
      return false;
    }
    if (this.collectionPeriod != other.collectionPeriod) {
      return false;
    }
    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike the == used
    // for the int fields.
    if (Double.compare(this.significantChange, other.significantChange) != 0) {
      return false;
    }
    if (this.deviceDropWindow != other.deviceDropWindow) {
      return false;
    }
    if (this.deviceDropThreshold != other.deviceDropThreshold) {
      return false;
    }
    if (this.batteryDropThreshold != other.batteryDropThreshold) {
      return false;
    }
    if (this.locationTimeout != other.locationTimeout) {
      return false;
    }
    if (this.locationAccuracy != other.locationAccuracy) {
      return false;
    }
    if (this.speedAccuracy != other.speedAccuracy) {
      return false;
    }
    if (this.maxTower != other.maxTower) {
      return false;
    }
    return this.maxAP == other.maxAP;
  }

  public final int hashCode() {
    // The first three fields are folded through nested HashUtils.combine calls, each given 31 as
    // its last argument, starting from saveSessionWindow's hash times 31.
    int hashCode =
        HashUtils.combine(
            this.collectionPeriod,
            HashUtils.combine(
                this.cleanupWindow, Integer.hashCode(this.saveSessionWindow) * 31, 31),
            31);
    double d = this.significantChange;
    // The partial hash plus significantChange's hash is multiplied by 31 and folded with the
    // remaining int fields in declaration order, and maxAP's hash is added last. Adding, removing
    // or reordering a field changes the result.
    return Integer.hashCode(this.maxAP)
        + HashUtils.combine(
            this.maxTower,
            HashUtils.combine(
                this.speedAccuracy,
                HashUtils.combine(
                    this.locationAccuracy,
                    HashUtils.combine(
                        this.locationTimeout,
                        HashUtils.combine(
                            this.batteryDropThreshold,
                            HashUtils.combine(
                                this.deviceDropThreshold,
                                HashUtils.combine(
                                    this.deviceDropWindow, (Double.hashCode(d) + hashCode) * 31, 31),
                                31),
                            31),
                        31),
                    31),
                31),
            31);
  }

  public final String toString() {
    // Each field is read once into a local before the string is built.
    int i = this.saveSessionWindow;
    int i2 = this.cleanupWindow;
    int i3 = this.collectionPeriod;
    double d = this.significantChange;
    int i4 = this.deviceDropWindow;
    int i5 = this.deviceDropThreshold;
    int i6 = this.batteryDropThreshold;
    int i7 = this.locationTimeout;
    int i8 = this.locationAccuracy;
    int i9 = this.speedAccuracy;
    int i10 = this.maxTower;
    int i11 = this.maxAP;
    // HashUtils.startToString receives the first two values and the labels of the first three
    // fields; collectionPeriod's value is appended right after it returns.
    StringBuilder startToString = HashUtils.startToString(i, i2, "LiveViewAttributes(saveSessionWindow=", ", cleanupWindow=", ", collectionPeriod=");
    startToString.append(i3);
    startToString.append(", significantChange=");
    startToString.append(d);
    startToString.append(", deviceDropWindow=");
    startToString.append(i4);
    startToString.append(", deviceDropThreshold=");
    startToString.append(i5);
    startToString.append(", batteryDropThreshold=");
    startToString.append(i6);
    startToString.append(", locationTimeout=");
    startToString.append(i7);
    startToString.append(", locationAccuracy=");
    startToString.append(i8);
    startToString.append(", speedAccuracy=");
    startToString.append(i9);
    startToString.append(", maxTower=");
    startToString.append(i10);
    startToString.append(", maxAP=");
    startToString.append(i11);
    startToString.append(")");
    return startToString.toString();
  }
}
