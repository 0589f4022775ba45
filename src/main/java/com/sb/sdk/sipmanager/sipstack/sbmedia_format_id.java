/*
 * Enumerates audio and video media formats as 34 fixed instances of a final class, each taking its
 * number from its own sbsua2JNI getter while the class loads. swigValue() supplies that number to
 * native calls, and swigToEnum() converts a number from native code back to the one shared
 * instance, so formats can be compared with ==. The lookup array is filled after all constants
 * exist, in declaration order. That order decides both the direct-index shortcut and which
 * constant a scan meets first.
 */
package com.sb.sdk.sipmanager.sipstack;

public final class sbmedia_format_id {
  /**
   * Every constant here uses the name-and-number constructor, so none depends on the counter. The
   * numbers are whatever the getters report and need not run 0, 1, 2 in declaration order.
   */
  public final static sbmedia_format_id SBMEDIA_FORMAT_L16 = new sbmedia_format_id("SBMEDIA_FORMAT_L16", sbsua2JNI.SBMEDIA_FORMAT_L16_get());
  //!< Audio 16-bits linear PCM wih 2-bytes little endian
  public final static sbmedia_format_id SBMEDIA_FORMAT_PCM = new sbmedia_format_id("SBMEDIA_FORMAT_PCM", sbsua2JNI.SBMEDIA_FORMAT_PCM_get());
  /**
   * PCMA and ALAW are separate constants with separate getters. If their numbers coincide,
   * swigToEnum returns only one of them for that number, chosen as described there.
   */
  public final static sbmedia_format_id SBMEDIA_FORMAT_PCMA = new sbmedia_format_id("SBMEDIA_FORMAT_PCMA", sbsua2JNI.SBMEDIA_FORMAT_PCMA_get());
  //!< Audio G711 a-law
  public final static sbmedia_format_id SBMEDIA_FORMAT_ALAW = new sbmedia_format_id("SBMEDIA_FORMAT_ALAW", sbsua2JNI.SBMEDIA_FORMAT_ALAW_get());
  //!< Audio G711 u-law
  public final static sbmedia_format_id SBMEDIA_FORMAT_PCMU = new sbmedia_format_id("SBMEDIA_FORMAT_PCMU", sbsua2JNI.SBMEDIA_FORMAT_PCMU_get());
  /**
   * The same holds for PCMU and ULAW. toString() reports the name of the instance held, not one
   * derived from the number.
   */
  public final static sbmedia_format_id SBMEDIA_FORMAT_ULAW = new sbmedia_format_id("SBMEDIA_FORMAT_ULAW", sbsua2JNI.SBMEDIA_FORMAT_ULAW_get());
  //!< Audio AMR
  public final static sbmedia_format_id SBMEDIA_FORMAT_AMR = new sbmedia_format_id("SBMEDIA_FORMAT_AMR", sbsua2JNI.SBMEDIA_FORMAT_AMR_get());
  //!< Audio G729
  public final static sbmedia_format_id SBMEDIA_FORMAT_G729 = new sbmedia_format_id("SBMEDIA_FORMAT_G729", sbsua2JNI.SBMEDIA_FORMAT_G729_get());
  //!< Audio iLBC
  public final static sbmedia_format_id SBMEDIA_FORMAT_ILBC = new sbmedia_format_id("SBMEDIA_FORMAT_ILBC", sbsua2JNI.SBMEDIA_FORMAT_ILBC_get());
  //!< Video RGB24 - Red-Green-Blue 24bits packed in 3 bytes
  public final static sbmedia_format_id SBMEDIA_FORMAT_RGB24 = new sbmedia_format_id("SBMEDIA_FORMAT_RGB24", sbsua2JNI.SBMEDIA_FORMAT_RGB24_get());
  //!< Video RGBA - Red-Green-Blue with Alpha
  public final static sbmedia_format_id SBMEDIA_FORMAT_RGBA = new sbmedia_format_id("SBMEDIA_FORMAT_RGBA", sbsua2JNI.SBMEDIA_FORMAT_RGBA_get());
  //!< Video BGRA - Blue-Green-Red with Alpha
  public final static sbmedia_format_id SBMEDIA_FORMAT_BGRA = new sbmedia_format_id("SBMEDIA_FORMAT_BGRA", sbsua2JNI.SBMEDIA_FORMAT_BGRA_get());
  //!< Video RGB32 - Red-Green-Blue 32bits packed in 4 bytes
  public final static sbmedia_format_id SBMEDIA_FORMAT_RGB32 = new sbmedia_format_id("SBMEDIA_FORMAT_RGB32", sbsua2JNI.SBMEDIA_FORMAT_RGB32_get());
  //!< Video DIB - Device Independent Bitmap - Line-upside-down RGB24 with each line aligned to 4-bytes boundary
  public final static sbmedia_format_id SBMEDIA_FORMAT_DIB = new sbmedia_format_id("SBMEDIA_FORMAT_DIB", sbsua2JNI.SBMEDIA_FORMAT_DIB_get());
  //!< Video GBR planar, with alpha
  public final static sbmedia_format_id SBMEDIA_FORMAT_GBRP = new sbmedia_format_id("SBMEDIA_FORMAT_GBRP", sbsua2JNI.SBMEDIA_FORMAT_GBRP_get());
  //!< Video AYUV 4:4:4 packed
  public final static sbmedia_format_id SBMEDIA_FORMAT_AYUV = new sbmedia_format_id("SBMEDIA_FORMAT_AYUV", sbsua2JNI.SBMEDIA_FORMAT_AYUV_get());
  //!< Video YUY2 4:2:2 packed
  public final static sbmedia_format_id SBMEDIA_FORMAT_YUY2 = new sbmedia_format_id("SBMEDIA_FORMAT_YUY2", sbsua2JNI.SBMEDIA_FORMAT_YUY2_get());
  //!< Video UYVY 4:2:2 packed
  public final static sbmedia_format_id SBMEDIA_FORMAT_UYVY = new sbmedia_format_id("SBMEDIA_FORMAT_UYVY", sbsua2JNI.SBMEDIA_FORMAT_UYVY_get());
  //!< Video YVYU 4:2:2 packed
  public final static sbmedia_format_id SBMEDIA_FORMAT_YVYU = new sbmedia_format_id("SBMEDIA_FORMAT_YVYU", sbsua2JNI.SBMEDIA_FORMAT_YVYU_get());
  //!< Video I420 4:2:0 planar
  public final static sbmedia_format_id SBMEDIA_FORMAT_I420 = new sbmedia_format_id("SBMEDIA_FORMAT_I420", sbsua2JNI.SBMEDIA_FORMAT_I420_get());
  //!< Video IYUV 4:2:0 planar
  public final static sbmedia_format_id SBMEDIA_FORMAT_IYUV = new sbmedia_format_id("SBMEDIA_FORMAT_IYUV", sbsua2JNI.SBMEDIA_FORMAT_IYUV_get());
  //!< Video YV12 4:2:0 planar
  public final static sbmedia_format_id SBMEDIA_FORMAT_YV12 = new sbmedia_format_id("SBMEDIA_FORMAT_YV12", sbsua2JNI.SBMEDIA_FORMAT_YV12_get());
  //!< Video NV21 4:2:0 planar
  public final static sbmedia_format_id SBMEDIA_FORMAT_NV21 = new sbmedia_format_id("SBMEDIA_FORMAT_NV21", sbsua2JNI.SBMEDIA_FORMAT_NV21_get());
  //!< Video I422 4:2:2 planar
  public final static sbmedia_format_id SBMEDIA_FORMAT_I422 = new sbmedia_format_id("SBMEDIA_FORMAT_I422", sbsua2JNI.SBMEDIA_FORMAT_I422_get());
  //!< Video I420JPEG
  public final static sbmedia_format_id SBMEDIA_FORMAT_I420JPEG = new sbmedia_format_id("SBMEDIA_FORMAT_I420JPEG", sbsua2JNI.SBMEDIA_FORMAT_I420JPEG_get());
  //!< Video I422JPEG
  public final static sbmedia_format_id SBMEDIA_FORMAT_I422JPEG = new sbmedia_format_id("SBMEDIA_FORMAT_I422JPEG", sbsua2JNI.SBMEDIA_FORMAT_I422JPEG_get());
  //!< Video H.261 codec
  public final static sbmedia_format_id SBMEDIA_FORMAT_H261 = new sbmedia_format_id("SBMEDIA_FORMAT_H261", sbsua2JNI.SBMEDIA_FORMAT_H261_get());
  //!< Video H.263 codec
  public final static sbmedia_format_id SBMEDIA_FORMAT_H263 = new sbmedia_format_id("SBMEDIA_FORMAT_H263", sbsua2JNI.SBMEDIA_FORMAT_H263_get());
  //!< Video H.263 profile 1 codec
  public final static sbmedia_format_id SBMEDIA_FORMAT_H263P = new sbmedia_format_id("SBMEDIA_FORMAT_H263P", sbsua2JNI.SBMEDIA_FORMAT_H263P_get());
  //!< Video H.264 (AVC) main-profile
  public final static sbmedia_format_id SBMEDIA_FORMAT_H264 = new sbmedia_format_id("SBMEDIA_FORMAT_H264", sbsua2JNI.SBMEDIA_FORMAT_H264_get());
  //!< Video MJPEG
  public final static sbmedia_format_id SBMEDIA_FORMAT_MJPEG = new sbmedia_format_id("SBMEDIA_FORMAT_MJPEG", sbsua2JNI.SBMEDIA_FORMAT_MJPEG_get());
  //!< Video MPEG-1
  public final static sbmedia_format_id SBMEDIA_FORMAT_MPEG1VIDEO = new sbmedia_format_id("SBMEDIA_FORMAT_MPEG1VIDEO", sbsua2JNI.SBMEDIA_FORMAT_MPEG1VIDEO_get());
  //!< Video MPEG-2
  public final static sbmedia_format_id SBMEDIA_FORMAT_MPEG2VIDEO = new sbmedia_format_id("SBMEDIA_FORMAT_MPEG2VIDEO", sbsua2JNI.SBMEDIA_FORMAT_MPEG2VIDEO_get());
  //!< Video MPEG-4
  public final static sbmedia_format_id SBMEDIA_FORMAT_MPEG4 = new sbmedia_format_id("SBMEDIA_FORMAT_MPEG4", sbsua2JNI.SBMEDIA_FORMAT_MPEG4_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Gives the declared name, e.g. SBMEDIA_FORMAT_H264, rather than the number.
   */
  public String toString() {
    return swigName;
  }

  /**
   * Looks up a constant by number in two steps. For a number v from 0 to 33 whose slot v holds a
   * constant numbered v, that constant is returned at once. Otherwise every slot is scanned in
   * declaration order and the first match wins. If two constants share v, the slot-v one is
   * preferred when it matches, else the earliest. A number no constant carries, including
   * negatives, raises IllegalArgumentException naming the class and value.
   */
  public static sbmedia_format_id swigToEnum(int swigValue) {
    // The range checks come first, so short-circuiting stops an out-of-range number before it
    // indexes the array.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + sbmedia_format_id.class + " with value " + swigValue);
  }

  /**
   * Numbers a constant from the counter and advances it, so consecutive name-only constants get
   * consecutive numbers, e.g. 5 then 6 after a constant numbered 4.
   */
  private sbmedia_format_id(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  /**
   * Stores the given number and sets the counter one past it, e.g. a constant numbered 7 would
   * make the next name-only constant 8.
   */
  private sbmedia_format_id(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Creates a second name carrying another constant's number, and likewise moves the counter just
   * past it.
   */
  private sbmedia_format_id(String swigName, sbmedia_format_id swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * The order here decides which slots the index shortcut can hit, and which of two constants
   * sharing a number a scan returns.
   */
  private static sbmedia_format_id[] swigValues = { SBMEDIA_FORMAT_L16, SBMEDIA_FORMAT_PCM, SBMEDIA_FORMAT_PCMA, SBMEDIA_FORMAT_ALAW, SBMEDIA_FORMAT_PCMU, SBMEDIA_FORMAT_ULAW, SBMEDIA_FORMAT_AMR, SBMEDIA_FORMAT_G729, SBMEDIA_FORMAT_ILBC, SBMEDIA_FORMAT_RGB24, SBMEDIA_FORMAT_RGBA, SBMEDIA_FORMAT_BGRA, SBMEDIA_FORMAT_RGB32, SBMEDIA_FORMAT_DIB, SBMEDIA_FORMAT_GBRP, SBMEDIA_FORMAT_AYUV, SBMEDIA_FORMAT_YUY2, SBMEDIA_FORMAT_UYVY, SBMEDIA_FORMAT_YVYU, SBMEDIA_FORMAT_I420, SBMEDIA_FORMAT_IYUV, SBMEDIA_FORMAT_YV12, SBMEDIA_FORMAT_NV21, SBMEDIA_FORMAT_I422, SBMEDIA_FORMAT_I420JPEG, SBMEDIA_FORMAT_I422JPEG, SBMEDIA_FORMAT_H261, SBMEDIA_FORMAT_H263, SBMEDIA_FORMAT_H263P, SBMEDIA_FORMAT_H264, SBMEDIA_FORMAT_MJPEG, SBMEDIA_FORMAT_MPEG1VIDEO, SBMEDIA_FORMAT_MPEG2VIDEO, SBMEDIA_FORMAT_MPEG4 };
  /**
   * Its initializer runs after all constants above, so they read Java's default 0 and the counter
   * is set to 0 again afterwards.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
