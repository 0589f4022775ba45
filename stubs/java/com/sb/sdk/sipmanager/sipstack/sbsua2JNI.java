// Stand-in for the native SIP stack's JNI class (library "sbsip" is not to be had): the constants the
// wrapper enums read, and the native records behind the parameter wrappers, kept in Java maps.
package com.sb.sdk.sipmanager.sipstack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps each parameter record as a map of named fields under a long handle: a new_ method takes
 * the next handle from a counter that starts at 1 and stores an empty HashMap, the paired _set and
 * _get methods write and read named entries of that map, and the delete_ methods remove it. A
 * getter returns 0, or null for the string field, while its field has not been set. Any get or set
 * on a handle that was never created or has been deleted throws IllegalStateException. Every other
 * method returns a fixed integer and stores nothing.
 */
public class sbsua2JNI {
  private static final AtomicLong nextPointer = new AtomicLong(1);
  private static final Map<Long, Map<String, Object>> records = new ConcurrentHashMap<>();

  private static long newRecord() {
    long ptr = nextPointer.getAndIncrement();
    records.put(ptr, new HashMap<>());
    return ptr;
  }

  private static Map<String, Object> record(long ptr) {
    Map<String, Object> r = records.get(ptr);
    if (r == null) throw new IllegalStateException("deleted native record " + ptr);
    return r;
  }

  private static Object field(long ptr, String name) {
    return record(ptr).get(name);
  }

  public static void delete_PendingJob(long ptr) { records.remove(ptr); }
  public static void PendingJob_execute(long ptr, PendingJob self, boolean isPending) { }

  public static long new_OnZrtpNegotiationFailedParam() { return newRecord(); }
  public static void delete_OnZrtpNegotiationFailedParam(long ptr) { records.remove(ptr); }
  public static int OnZrtpNegotiationFailedParam_callId_get(long ptr, OnZrtpNegotiationFailedParam self) { Object v = field(ptr, "callId"); return v == null ? 0 : (Integer) v; }
  public static void OnZrtpNegotiationFailedParam_callId_set(long ptr, OnZrtpNegotiationFailedParam self, int value) { record(ptr).put("callId", value); }
  public static int OnZrtpNegotiationFailedParam_severity_get(long ptr, OnZrtpNegotiationFailedParam self) { Object v = field(ptr, "severity"); return v == null ? 0 : (Integer) v; }
  public static void OnZrtpNegotiationFailedParam_severity_set(long ptr, OnZrtpNegotiationFailedParam self, int value) { record(ptr).put("severity", value); }
  public static int OnZrtpNegotiationFailedParam_subCode_get(long ptr, OnZrtpNegotiationFailedParam self) { Object v = field(ptr, "subCode"); return v == null ? 0 : (Integer) v; }
  public static void OnZrtpNegotiationFailedParam_subCode_set(long ptr, OnZrtpNegotiationFailedParam self, int value) { record(ptr).put("subCode", value); }
  public static long new_OnZrtpNotSupportedOtherParam() { return newRecord(); }
  public static void delete_OnZrtpNotSupportedOtherParam(long ptr) { records.remove(ptr); }
  public static int OnZrtpNotSupportedOtherParam_callId_get(long ptr, OnZrtpNotSupportedOtherParam self) { Object v = field(ptr, "callId"); return v == null ? 0 : (Integer) v; }
  public static void OnZrtpNotSupportedOtherParam_callId_set(long ptr, OnZrtpNotSupportedOtherParam self, int value) { record(ptr).put("callId", value); }
  public static long new_OnZrtpShowSASParam() { return newRecord(); }
  public static void delete_OnZrtpShowSASParam(long ptr) { records.remove(ptr); }
  public static int OnZrtpShowSASParam_callId_get(long ptr, OnZrtpShowSASParam self) { Object v = field(ptr, "callId"); return v == null ? 0 : (Integer) v; }
  public static void OnZrtpShowSASParam_callId_set(long ptr, OnZrtpShowSASParam self, int value) { record(ptr).put("callId", value); }
  public static String OnZrtpShowSASParam_sas_get(long ptr, OnZrtpShowSASParam self) { Object v = field(ptr, "sas"); return v == null ? null : (String) v; }
  public static void OnZrtpShowSASParam_sas_set(long ptr, OnZrtpShowSASParam self, String value) { record(ptr).put("sas", value); }
  public static int OnZrtpShowSASParam_verified_get(long ptr, OnZrtpShowSASParam self) { Object v = field(ptr, "verified"); return v == null ? 0 : (Integer) v; }
  public static void OnZrtpShowSASParam_verified_set(long ptr, OnZrtpShowSASParam self, int value) { record(ptr).put("verified", value); }
  public static long new_OnZrtpUpdateTransportParam() { return newRecord(); }
  public static void delete_OnZrtpUpdateTransportParam(long ptr) { records.remove(ptr); }
  public static int OnZrtpUpdateTransportParam_callId_get(long ptr, OnZrtpUpdateTransportParam self) { Object v = field(ptr, "callId"); return v == null ? 0 : (Integer) v; }
  public static void OnZrtpUpdateTransportParam_callId_set(long ptr, OnZrtpUpdateTransportParam self, int value) { record(ptr).put("callId", value); }
  public static long new_sbmedia_tone_digit_map() { return newRecord(); }
  public static void delete_sbmedia_tone_digit_map(long ptr) { records.remove(ptr); }
  public static long sbmedia_tone_digit_map_count_get(long ptr, sbmedia_tone_digit_map self) { Object v = field(ptr, "count"); return v == null ? 0L : (Long) v; }
  public static void sbmedia_tone_digit_map_count_set(long ptr, sbmedia_tone_digit_map self, long value) { record(ptr).put("count", value); }

  public static int INVALID_ID_get() { return -1; }
  public static int SBMEDIA_AUD_DEFAULT_CAPTURE_DEV_get() { return -1; }
  public static int SBMEDIA_AUD_DEFAULT_PLAYBACK_DEV_get() { return -2; }
  public static int SBMEDIA_AUD_DEV_CAP_CNG_get() { return 8192; }
  public static int SBMEDIA_AUD_DEV_CAP_EC_get() { return 1024; }
  public static int SBMEDIA_AUD_DEV_CAP_EC_TAIL_get() { return 2048; }
  public static int SBMEDIA_AUD_DEV_CAP_EXT_FORMAT_get() { return 1; }
  public static int SBMEDIA_AUD_DEV_CAP_INPUT_LATENCY_get() { return 2; }
  public static int SBMEDIA_AUD_DEV_CAP_INPUT_ROUTE_get() { return 128; }
  public static int SBMEDIA_AUD_DEV_CAP_INPUT_SIGNAL_METER_get() { return 32; }
  public static int SBMEDIA_AUD_DEV_CAP_INPUT_SOURCE_get() { return 256; }
  public static int SBMEDIA_AUD_DEV_CAP_INPUT_VOLUME_SETTING_get() { return 8; }
  public static int SBMEDIA_AUD_DEV_CAP_MAX_get() { return 32768; }
  public static int SBMEDIA_AUD_DEV_CAP_OUTPUT_LATENCY_get() { return 4; }
  public static int SBMEDIA_AUD_DEV_CAP_OUTPUT_ROUTE_get() { return 512; }
  public static int SBMEDIA_AUD_DEV_CAP_OUTPUT_SIGNAL_METER_get() { return 64; }
  public static int SBMEDIA_AUD_DEV_CAP_OUTPUT_VOLUME_SETTING_get() { return 16; }
  public static int SBMEDIA_AUD_DEV_CAP_PLC_get() { return 16384; }
  public static int SBMEDIA_AUD_DEV_CAP_VAD_get() { return 4096; }
  public static int SBMEDIA_AUD_DEV_ROUTE_BLUETOOTH_get() { return 3; }
  public static int SBMEDIA_AUD_DEV_ROUTE_CUSTOM_get() { return 4; }
  public static int SBMEDIA_AUD_DEV_ROUTE_DEFAULT_get() { return 0; }
  public static int SBMEDIA_AUD_DEV_ROUTE_EARPIECE_get() { return 2; }
  public static int SBMEDIA_AUD_DEV_ROUTE_LOUDSPEAKER_get() { return 1; }
  public static int SBMEDIA_AUD_INVALID_DEV_get() { return -3; }
  public static int SBMEDIA_DIR_CAPTURE_get() { return 4; }
  public static int SBMEDIA_DIR_CAPTURE_PLAYBACK_get() { return 128; }
  public static int SBMEDIA_DIR_CAPTURE_RENDER_get() { return 256; }
  public static int SBMEDIA_DIR_DECODING_get() { return 8; }
  public static int SBMEDIA_DIR_ENCODING_get() { return 2; }
  public static int SBMEDIA_DIR_ENCODING_DECODING_get() { return 64; }
  public static int SBMEDIA_DIR_NONE_get() { return 1; }
  public static int SBMEDIA_DIR_PLAYBACK_get() { return 16; }
  public static int SBMEDIA_DIR_RENDER_get() { return 32; }
  public static int SBMEDIA_EVENT_FMT_CHANGED_get() { return 1; }
  public static int SBMEDIA_EVENT_KEYFRAME_FOUND_get() { return 6; }
  public static int SBMEDIA_EVENT_KEYFRAME_MISSING_get() { return 7; }
  public static int SBMEDIA_EVENT_MOUSE_BTN_DOWN_get() { return 5; }
  public static int SBMEDIA_EVENT_ORIENT_CHANGED_get() { return 8; }
  public static int SBMEDIA_EVENT_WND_CLOSED_get() { return 3; }
  public static int SBMEDIA_EVENT_WND_CLOSING_get() { return 2; }
  public static int SBMEDIA_EVENT_WND_RESIZED_get() { return 4; }
  public static int SBMEDIA_FILE_NO_LOOP_get() { return 1; }
  public static int SBMEDIA_FILE_WRITE_ALAW_get() { return 2; }
  public static int SBMEDIA_FILE_WRITE_PCM_get() { return 1; }
  public static int SBMEDIA_FILE_WRITE_ULAW_get() { return 4; }
  public static int SBMEDIA_FORMAT_ALAW_get() { return 1463897153; }
  public static int SBMEDIA_FORMAT_AMR_get() { return 542264641; }
  public static int SBMEDIA_FORMAT_AYUV_get() { return 1448433985; }
  public static int SBMEDIA_FORMAT_BGRA_get() { return 1095911234; }
  public static int SBMEDIA_FORMAT_DIB_get() { return 541215044; }
  public static int SBMEDIA_FORMAT_G729_get() { return 959592263; }
  public static int SBMEDIA_FORMAT_GBRP_get() { return 1347568199; }
  public static int SBMEDIA_FORMAT_H261_get() { return 825635400; }
  public static int SBMEDIA_FORMAT_H263_get() { return 859189832; }
  public static int SBMEDIA_FORMAT_H263P_get() { return 859189832; }
  public static int SBMEDIA_FORMAT_H264_get() { return 875967048; }
  public static int SBMEDIA_FORMAT_I420_get() { return 808596553; }
  public static int SBMEDIA_FORMAT_I420JPEG_get() { return 808596553; }
  public static int SBMEDIA_FORMAT_I422_get() { return 842150985; }
  public static int SBMEDIA_FORMAT_I422JPEG_get() { return 842150985; }
  public static int SBMEDIA_FORMAT_ILBC_get() { return 1128418377; }
  public static int SBMEDIA_FORMAT_IYUV_get() { return 1448433993; }
  public static int SBMEDIA_FORMAT_L16_get() { return 540422476; }
  public static int SBMEDIA_FORMAT_MJPEG_get() { return 1162889805; }
  public static int SBMEDIA_FORMAT_MPEG1VIDEO_get() { return 1195724877; }
  public static int SBMEDIA_FORMAT_MPEG2VIDEO_get() { return 1195724877; }
  public static int SBMEDIA_FORMAT_MPEG4_get() { return 1195724877; }
  public static int SBMEDIA_FORMAT_NV21_get() { return 825382478; }
  public static int SBMEDIA_FORMAT_PCM_get() { return 541934416; }
  public static int SBMEDIA_FORMAT_PCMA_get() { return 1095582544; }
  public static int SBMEDIA_FORMAT_PCMU_get() { return 1431126864; }
  public static int SBMEDIA_FORMAT_RGB24_get() { return 843204434; }
  public static int SBMEDIA_FORMAT_RGB32_get() { return 859981650; }
  public static int SBMEDIA_FORMAT_RGBA_get() { return 1094862674; }
  public static int SBMEDIA_FORMAT_ULAW_get() { return 1463897173; }
  public static int SBMEDIA_FORMAT_UYVY_get() { return 1498831189; }
  public static int SBMEDIA_FORMAT_YUY2_get() { return 844715353; }
  public static int SBMEDIA_FORMAT_YV12_get() { return 842094169; }
  public static int SBMEDIA_FORMAT_YVYU_get() { return 1431918169; }
  public static int SBMEDIA_SRTP_NO_AUTHENTICATION_get() { return 2; }
  public static int SBMEDIA_SRTP_NO_ENCRYPTION_get() { return 1; }
  public static int SBMEDIA_TP_PROTO_NONE_get() { return 0; }
  public static int SBMEDIA_VID_DEV_CAP_FORMAT_get() { return 1; }
  public static int SBMEDIA_VID_DEV_CAP_INPUT_PREVIEW_get() { return 64; }
  public static int SBMEDIA_VID_DEV_CAP_INPUT_SCALE_get() { return 2; }
  public static int SBMEDIA_VID_DEV_CAP_MAX_get() { return 1024; }
  public static int SBMEDIA_VID_DEV_CAP_ORIENTATION_get() { return 128; }
  public static int SBMEDIA_VID_DEV_CAP_OUTPUT_HIDE_get() { return 32; }
  public static int SBMEDIA_VID_DEV_CAP_OUTPUT_POSITION_get() { return 16; }
  public static int SBMEDIA_VID_DEV_CAP_OUTPUT_RESIZE_get() { return 8; }
  public static int SBMEDIA_VID_DEV_CAP_OUTPUT_WINDOW_get() { return 4; }
  public static int SBMEDIA_VID_DEV_CAP_OUTPUT_WINDOW_FLAGS_get() { return 512; }
  public static int SBMEDIA_VID_DEV_CAP_SWITCH_get() { return 256; }
  public static int SBSIP_AC_AMBIGUOUS_get() { return 485; }
  public static int SBSIP_SC_ACCEPTED_get() { return 202; }
  public static int SBSIP_SC_ADDRESS_INCOMPLETE_get() { return 484; }
  public static int SBSIP_SC_ALTERNATIVE_SERVICE_get() { return 380; }
  public static int SBSIP_SC_BAD_EVENT_get() { return 489; }
  public static int SBSIP_SC_BAD_EXTENSION_get() { return 420; }
  public static int SBSIP_SC_BAD_GATEWAY_get() { return 502; }
  public static int SBSIP_SC_BAD_REQUEST_get() { return 400; }
  public static int SBSIP_SC_BUSY_EVERYWHERE_get() { return 600; }
  public static int SBSIP_SC_BUSY_HERE_get() { return 486; }
  public static int SBSIP_SC_CALL_BEING_FORWARDED_get() { return 181; }
  public static int SBSIP_SC_CALL_TSX_DOES_NOT_EXIST_get() { return 481; }
  public static int SBSIP_SC_DECLINE_get() { return 603; }
  public static int SBSIP_SC_DOES_NOT_EXIST_ANYWHERE_get() { return 604; }
  public static int SBSIP_SC_EXTENSION_REQUIRED_get() { return 421; }
  public static int SBSIP_SC_FORBIDDEN_get() { return 403; }
  public static int SBSIP_SC_GONE_get() { return 410; }
  public static int SBSIP_SC_INTERNAL_SERVER_ERROR_get() { return 500; }
  public static int SBSIP_SC_INTERVAL_TOO_BRIEF_get() { return 423; }
  public static int SBSIP_SC_LOOP_DETECTED_get() { return 482; }
  public static int SBSIP_SC_MESSAGE_TOO_LARGE_get() { return 513; }
  public static int SBSIP_SC_METHOD_NOT_ALLOWED_get() { return 405; }
  public static int SBSIP_SC_MOVED_PERMANENTLY_get() { return 301; }
  public static int SBSIP_SC_MOVED_TEMPORARILY_get() { return 302; }
  public static int SBSIP_SC_MULTIPLE_CHOICES_get() { return 300; }
  public static int SBSIP_SC_NOT_ACCEPTABLE_get() { return 406; }
  public static int SBSIP_SC_NOT_ACCEPTABLE_ANYWHERE_get() { return 606; }
  public static int SBSIP_SC_NOT_ACCEPTABLE_HERE_get() { return 488; }
  public static int SBSIP_SC_NOT_FOUND_get() { return 404; }
  public static int SBSIP_SC_NOT_IMPLEMENTED_get() { return 501; }
  public static int SBSIP_SC_OK_get() { return 200; }
  public static int SBSIP_SC_PAYMENT_REQUIRED_get() { return 402; }
  public static int SBSIP_SC_PRECONDITION_FAILURE_get() { return 580; }
  public static int SBSIP_SC_PROGRESS_get() { return 183; }
  public static int SBSIP_SC_PROXY_AUTHENTICATION_REQUIRED_get() { return 407; }
  public static int SBSIP_SC_QUEUED_get() { return 182; }
  public static int SBSIP_SC_REQUEST_ENTITY_TOO_LARGE_get() { return 413; }
  public static int SBSIP_SC_REQUEST_PENDING_get() { return 491; }
  public static int SBSIP_SC_REQUEST_TERMINATED_get() { return 487; }
  public static int SBSIP_SC_REQUEST_TIMEOUT_get() { return 408; }
  public static int SBSIP_SC_REQUEST_UPDATED_get() { return 490; }
  public static int SBSIP_SC_REQUEST_URI_TOO_LONG_get() { return 414; }
  public static int SBSIP_SC_RINGING_get() { return 180; }
  public static int SBSIP_SC_SERVER_TIMEOUT_get() { return 504; }
  public static int SBSIP_SC_SERVICE_UNAVAILABLE_get() { return 503; }
  public static int SBSIP_SC_SESSION_TIMER_TOO_SMALL_get() { return 422; }
  public static int SBSIP_SC_TEMPORARILY_UNAVAILABLE_get() { return 480; }
  public static int SBSIP_SC_TOO_MANY_HOPS_get() { return 483; }
  public static int SBSIP_SC_TRYING_get() { return 100; }
  public static int SBSIP_SC_TSX_TIMEOUT_get() { return 408; }
  public static int SBSIP_SC_TSX_TRANSPORT_ERROR_get() { return 503; }
  public static int SBSIP_SC_UNAUTHORIZED_get() { return 401; }
  public static int SBSIP_SC_UNDECIPHERABLE_get() { return 493; }
  public static int SBSIP_SC_UNSUPPORTED_MEDIA_TYPE_get() { return 415; }
  public static int SBSIP_SC_UNSUPPORTED_URI_SCHEME_get() { return 416; }
  public static int SBSIP_SC_USE_PROXY_get() { return 305; }
  public static int SBSIP_SC_VERSION_NOT_SUPPORTED_get() { return 505; }
  public static int SBSIP_SC__force_32bit_get() { return 2147483647; }
  public static int SBSIP_TRANSPORT_DATAGRAM_get() { return 4; }
  public static int SBSIP_TRANSPORT_IPV6_get() { return 128; }
  public static int SBSIP_TRANSPORT_RELIABLE_get() { return 1; }
  public static int SBSIP_TRANSPORT_SECURE_get() { return 2; }
  public static int SBSIP_TRANSPORT_TCP6_get() { return 130; }
  public static int SBSIP_TRANSPORT_TLS6_get() { return 131; }
  public static int SBSIP_TRANSPORT_UDP6_get() { return 129; }
  public static int SBSIP_UAC_ROLE_get() { return 2; }
  public static int SBSIP_UAS_ROLE_get() { return 3; }
  public static int SBSUA_CALL_INCLUDE_DISABLED_MEDIA_get() { return 4; }
  public static int SBSUA_CALL_NO_SDP_OFFER_get() { return 8; }
  public static int SBSUA_CALL_REINIT_MEDIA_get() { return 16; }
  public static int SBSUA_CALL_UNHOLD_get() { return 1; }
  public static int SBSUA_CALL_UPDATE_CONTACT_get() { return 2; }
  public static int SBSUA_CALL_UPDATE_VIA_get() { return 32; }
  public static int SBSUA_DESTROY_NO_NETWORK_get() { return 4; }
  public static int SBSUA_DESTROY_NO_RX_MSG_get() { return 1; }
  public static int SBSUA_DESTROY_NO_TX_MSG_get() { return 2; }
  public static int SBSUA_INVALID_ID_get() { return -1; }
  public static int SBSUA_MED_TP_CLOSE_MEMBER_get() { return 1; }
  public static int SBSUA_SND_DEFAULT_CAPTURE_DEV_get() { return -1; }
  public static int SBSUA_SND_DEFAULT_PLAYBACK_DEV_get() { return -2; }
  public static int SBSUA_SND_DEV_NO_IMMEDIATE_OPEN_get() { return 2; }
  public static int SBSUA_SND_DEV_SPEAKER_ONLY_get() { return 1; }
  public static int SBSUA_SND_NO_DEV_get() { return -3; }
  public static int SBSUA_SND_NULL_DEV_get() { return -99; }
  public static int SBSUA_VID_REQ_KEYFRAME_RTCP_PLI_get() { return 1; }
  public static int SBSUA_VID_REQ_KEYFRAME_SIP_INFO_get() { return 0; }
  public static int SB_LOG_HAS_COLOR_get() { return 1024; }
  public static int SB_LOG_HAS_CR_get() { return 256; }
  public static int SB_LOG_HAS_DAY_NAME_get() { return 1; }
  public static int SB_LOG_HAS_DAY_OF_MON_get() { return 8; }
  public static int SB_LOG_HAS_INDENT_get() { return 16384; }
  public static int SB_LOG_HAS_LEVEL_TEXT_get() { return 2048; }
  public static int SB_LOG_HAS_MICRO_SEC_get() { return 32; }
  public static int SB_LOG_HAS_MONTH_get() { return 4; }
  public static int SB_LOG_HAS_NEWLINE_get() { return 128; }
  public static int SB_LOG_HAS_SENDER_get() { return 64; }
  public static int SB_LOG_HAS_SPACE_get() { return 512; }
  public static int SB_LOG_HAS_THREAD_ID_get() { return 4096; }
  public static int SB_LOG_HAS_THREAD_SWC_get() { return 8192; }
  public static int SB_LOG_HAS_TIME_get() { return 16; }
  public static int SB_LOG_HAS_YEAR_get() { return 2; }
  public static int SB_O_APPEND_get() { return 8; }
  public static int SB_O_RDONLY_get() { return 1; }
  public static int SB_O_RDWR_get() { return 3; }
  public static int SB_O_WRONLY_get() { return 2; }
  public static int SB_QOS_PARAM_HAS_DSCP_get() { return 1; }
  public static int SB_QOS_PARAM_HAS_SO_PRIO_get() { return 2; }
  public static int SB_QOS_PARAM_HAS_WMM_get() { return 4; }
  public static int SB_SSL_CERT_ECHAIN_TOO_LONG_get() { return 9; }
  public static int SB_SSL_CERT_ECRL_FAILURE_get() { return 7; }
  public static int SB_SSL_CERT_EIDENTITY_NOT_MATCH_get() { return 10; }
  public static int SB_SSL_CERT_EINVALID_FORMAT_get() { return 4; }
  public static int SB_SSL_CERT_EINVALID_PURPOSE_get() { return 5; }
  public static int SB_SSL_CERT_EISSUER_MISMATCH_get() { return 6; }
  public static int SB_SSL_CERT_EISSUER_NOT_FOUND_get() { return 1; }
  public static int SB_SSL_CERT_EREVOKED_get() { return 8; }
  public static int SB_SSL_CERT_ESUCCESS_get() { return 0; }
  public static int SB_SSL_CERT_EUNKNOWN_get() { return 11; }
  public static int SB_SSL_CERT_EUNTRUSTED_get() { return 2; }
  public static int SB_SSL_CERT_EVALIDITY_PERIOD_get() { return 3; }
  public static int SB_SSL_CERT_NAME_UNKNOWN_get() { return 0; }
  public static int SB_SSL_CK_DES_192_EDE3_CBC_WITH_MD5_get() { return 63; }
  public static int SB_SSL_CK_DES_64_CBC_WITH_MD5_get() { return 62; }
  public static int SB_SSL_CK_IDEA_128_CBC_WITH_MD5_get() { return 61; }
  public static int SB_SSL_CK_RC2_128_CBC_EXPORT40_WITH_MD5_get() { return 60; }
  public static int SB_SSL_CK_RC2_128_CBC_WITH_MD5_get() { return 59; }
  public static int SB_SSL_CK_RC4_128_EXPORT40_WITH_MD5_get() { return 58; }
  public static int SB_SSL_CK_RC4_128_WITH_MD5_get() { return 57; }
  public static int SB_SSL_FORTEZZA_KEA_WITH_FORTEZZA_CBC_SHA_get() { return 55; }
  public static int SB_SSL_FORTEZZA_KEA_WITH_NULL_SHA_get() { return 54; }
  public static int SB_SSL_FORTEZZA_KEA_WITH_RC4_128_SHA_get() { return 56; }
  public static int SB_SSL_SOCK_PROTO_DEFAULT_get() { return 0; }
  public static int SB_SSL_SOCK_PROTO_DTLS1_get() { return 7; }
  public static int SB_SSL_SOCK_PROTO_SSL2_get() { return 1; }
  public static int SB_SSL_SOCK_PROTO_SSL23_get() { return 6; }
  public static int SB_SSL_SOCK_PROTO_SSL3_get() { return 2; }
  public static int SB_SSL_SOCK_PROTO_TLS1_get() { return 3; }
  public static int SB_SSL_SOCK_PROTO_TLS1_1_get() { return 4; }
  public static int SB_SSL_SOCK_PROTO_TLS1_2_get() { return 5; }
  public static int SB_TLS_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA_get() { return 47; }
  public static int SB_TLS_DHE_DSS_WITH_3DES_EDE_CBC_SHA_get() { return 14; }
  public static int SB_TLS_DHE_DSS_WITH_AES_128_CBC_SHA_get() { return 18; }
  public static int SB_TLS_DHE_DSS_WITH_AES_128_CBC_SHA256_get() { return 26; }
  public static int SB_TLS_DHE_DSS_WITH_AES_256_CBC_SHA_get() { return 22; }
  public static int SB_TLS_DHE_DSS_WITH_AES_256_CBC_SHA256_get() { return 30; }
  public static int SB_TLS_DHE_DSS_WITH_DES_CBC_SHA_get() { return 48; }
  public static int SB_TLS_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA_get() { return 49; }
  public static int SB_TLS_DHE_RSA_WITH_3DES_EDE_CBC_SHA_get() { return 15; }
  public static int SB_TLS_DHE_RSA_WITH_AES_128_CBC_SHA_get() { return 19; }
  public static int SB_TLS_DHE_RSA_WITH_AES_128_CBC_SHA256_get() { return 27; }
  public static int SB_TLS_DHE_RSA_WITH_AES_256_CBC_SHA_get() { return 23; }
  public static int SB_TLS_DHE_RSA_WITH_AES_256_CBC_SHA256_get() { return 31; }
  public static int SB_TLS_DHE_RSA_WITH_DES_CBC_SHA_get() { return 50; }
  public static int SB_TLS_DH_DSS_EXPORT_WITH_DES40_CBC_SHA_get() { return 43; }
  public static int SB_TLS_DH_DSS_WITH_3DES_EDE_CBC_SHA_get() { return 12; }
  public static int SB_TLS_DH_DSS_WITH_AES_128_CBC_SHA_get() { return 16; }
  public static int SB_TLS_DH_DSS_WITH_AES_128_CBC_SHA256_get() { return 24; }
  public static int SB_TLS_DH_DSS_WITH_AES_256_CBC_SHA_get() { return 20; }
  public static int SB_TLS_DH_DSS_WITH_AES_256_CBC_SHA256_get() { return 28; }
  public static int SB_TLS_DH_DSS_WITH_DES_CBC_SHA_get() { return 44; }
  public static int SB_TLS_DH_RSA_EXPORT_WITH_DES40_CBC_SHA_get() { return 45; }
  public static int SB_TLS_DH_RSA_WITH_3DES_EDE_CBC_SHA_get() { return 13; }
  public static int SB_TLS_DH_RSA_WITH_AES_128_CBC_SHA_get() { return 17; }
  public static int SB_TLS_DH_RSA_WITH_AES_128_CBC_SHA256_get() { return 25; }
  public static int SB_TLS_DH_RSA_WITH_AES_256_CBC_SHA_get() { return 21; }
  public static int SB_TLS_DH_RSA_WITH_AES_256_CBC_SHA256_get() { return 29; }
  public static int SB_TLS_DH_RSA_WITH_DES_CBC_SHA_get() { return 46; }
  public static int SB_TLS_DH_anon_EXPORT_WITH_DES40_CBC_SHA_get() { return 52; }
  public static int SB_TLS_DH_anon_EXPORT_WITH_RC4_40_MD5_get() { return 51; }
  public static int SB_TLS_DH_anon_WITH_3DES_EDE_CBC_SHA_get() { return 33; }
  public static int SB_TLS_DH_anon_WITH_AES_128_CBC_SHA_get() { return 34; }
  public static int SB_TLS_DH_anon_WITH_AES_128_CBC_SHA256_get() { return 36; }
  public static int SB_TLS_DH_anon_WITH_AES_256_CBC_SHA_get() { return 35; }
  public static int SB_TLS_DH_anon_WITH_AES_256_CBC_SHA256_get() { return 37; }
  public static int SB_TLS_DH_anon_WITH_DES_CBC_SHA_get() { return 53; }
  public static int SB_TLS_DH_anon_WITH_RC4_128_MD5_get() { return 32; }
  public static int SB_TLS_NULL_WITH_NULL_NULL_get() { return 1; }
  public static int SB_TLS_RSA_EXPORT_WITH_DES40_CBC_SHA_get() { return 41; }
  public static int SB_TLS_RSA_EXPORT_WITH_RC2_CBC_40_MD5_get() { return 39; }
  public static int SB_TLS_RSA_EXPORT_WITH_RC4_40_MD5_get() { return 38; }
  public static int SB_TLS_RSA_WITH_3DES_EDE_CBC_SHA_get() { return 7; }
  public static int SB_TLS_RSA_WITH_AES_128_CBC_SHA_get() { return 8; }
  public static int SB_TLS_RSA_WITH_AES_128_CBC_SHA256_get() { return 10; }
  public static int SB_TLS_RSA_WITH_AES_256_CBC_SHA_get() { return 9; }
  public static int SB_TLS_RSA_WITH_AES_256_CBC_SHA256_get() { return 11; }
  public static int SB_TLS_RSA_WITH_DES_CBC_SHA_get() { return 42; }
  public static int SB_TLS_RSA_WITH_IDEA_CBC_SHA_get() { return 40; }
  public static int SB_TLS_RSA_WITH_NULL_MD5_get() { return 2; }
  public static int SB_TLS_RSA_WITH_NULL_SHA_get() { return 3; }
  public static int SB_TLS_RSA_WITH_NULL_SHA256_get() { return 4; }
  public static int SB_TLS_RSA_WITH_RC4_128_MD5_get() { return 5; }
  public static int SB_TLS_RSA_WITH_RC4_128_SHA_get() { return 6; }
  public static int SB_TLS_UNKNOWN_CIPHER_get() { return 0; }
  public static int SB_TURN_TP_TCP_get() { return 6; }
  public static int SB_TURN_TP_TLS_get() { return 255; }
  public static int SB_TURN_TP_UDP_get() { return 17; }
  public static int SUCCESS_get() { return 0; }
  public static int SBSIP_SSLV23_METHOD_get() { return 23; }
  public static int SBSIP_SSLV2_METHOD_get() { return 20; }
  public static int SBSIP_SSLV3_METHOD_get() { return 30; }
  public static int SBSIP_SSL_UNSPECIFIED_METHOD_get() { return 0; }
  public static int SBSIP_TLSV1_1_METHOD_get() { return 32; }
  public static int SBSIP_TLSV1_2_METHOD_get() { return 33; }
  public static int SBSIP_TLSV1_METHOD_get() { return 31; }
}
