/*
 * Builds a SipConfig from global VoipConfig settings, then lets callers adjust it. The constructor
 * sets the mode, fills the codec list from codecPriorities and fills the transport list from
 * transportFlags. setCodecs, setMaxCalls and setEnabled change the same config and return the
 * builder for chaining. getConfig hands out that one instance, so setter calls made later still
 * change a config already returned.
 */
package app.sip.call;

import app.service.VoipConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * VOIP API配置实体创建
 */
public final class SipConfigBuilder {
    private SipConfig config;

    public SipConfigBuilder(SipCallListener sipCallListener) {
        config = new SipConfig();
        // The check runs after the SipConfig is created, so a null listener throws
        // ExceptionInInitializerError and leaves no builder.
        if (sipCallListener == null) {
            throw new ExceptionInInitializerError("SbSIPCallBacks not initialized.");
        }
        config.callbacks = sipCallListener;
        config.mode = VoipConfig.quaternaryEnabled ? 2 : 1;

        //Codecs
        config.codecs = new ArrayList<>();
        for(Map.Entry<String, Integer> entry : VoipConfig.codecPriorities.entrySet())  {
            // Keys are used as given. A speex key needs a second "/"-separated part of at least
            // four characters, or the indexing or substring below throws.
            String codec= entry.getKey();
            // The value is narrowed to short below, so a priority above 32767 wraps: 40000 becomes
            // -25536.
            int priority = entry.getValue();
            // A key whose name matches no case is still added, with its codec left null and only
            // its id and priority set.
            SipCodecParam sipCodecParam = new SipCodecParam();
            sipCodecParam.setCodecId(codec);
            sipCodecParam.setPriority((short) priority);
            // The key is a codec id such as "PCMA/8000/" or "speex/16000/1": its name is matched,
            // and speex also by the first four digits of its clock rate.
            String[] idParts = codec.split("/");
            switch (idParts[0].equals("speex") ? "speex-" + idParts[1].substring(0, 4) : idParts[0]) {
                case "iSVC":
                    sipCodecParam.setCodec(AudioCodec.iSVC);
                    break;
                case "speex-8000":
                    sipCodecParam.setCodec(AudioCodec.SPEEX8000);
                    break;
                // "speex-1600" is the 16000 Hz codec and "speex-3200" the 32000 Hz one.
                case "speex-1600":
                    sipCodecParam.setCodec(AudioCodec.SPEEX16000);
                    break;
                case "speex-3200":
                    sipCodecParam.setCodec(AudioCodec.SPEEX32000);
                    break;
                case "PCMA":
                    sipCodecParam.setCodec(AudioCodec.G711a);
                    break;
                case "PCMU":
                    sipCodecParam.setCodec(AudioCodec.G711u);
                    break;
                case "GSM":
                    sipCodecParam.setCodec(AudioCodec.GSM);
                    break;
                case "G729":
                    sipCodecParam.setCodec(AudioCodec.G729);
                    break;
                case "G722":
                    sipCodecParam.setCodec(AudioCodec.G722);
                    break;
                case "iLBC":
                    sipCodecParam.setCodec(AudioCodec.iLBC);
                    break;
                case "opus":
                    sipCodecParam.setCodec(AudioCodec.OPUS);
                    break;
            }
            config.codecs.add(sipCodecParam);
        }

        //Transport
        config.transports = new ArrayList<>();
        // Only enabled entries for UDP, TCP, DTLS and TLS are added, in the map's iteration order.
        // Other keys are ignored, so an empty or all-disabled map leaves the list empty.
        for(Map.Entry<String, Boolean> entry : VoipConfig.transportFlags.entrySet())  {
            String protocol = entry.getKey();

            boolean enabled = entry.getValue();
            switch (protocol) {
                case "UDP":
                    if (enabled) {
                        config.transports.add(SipTransportType.UDP);
                    }
                    break;
                case "TCP":
                    if (enabled) {
                            config.transports.add(SipTransportType.TCP);
                    }
                    break;
                case "DTLS":
                    if (enabled) {
                        config.transports.add(SipTransportType.DTLS);
                    }
                    break;
                case "TLS":
                    if (enabled) {
                        config.transports.add(SipTransportType.TLS);
                    }
                    break;
            }
        }
    }

    public SipConfig getConfig() {
        return this.config;
    }

    /**
     * 设置SDK引擎使用的编码优先级，编码类型见 {@link AudioCodec}
     * <p>
     * 未通过检查的编码优先级置为0。
     *
     * @param codecs 音频编码
     * @return 当前对象
     */
    public SipConfigBuilder setCodecs(List<SipCodecParam> codecs) {
        // The input is copied first because the caller may pass the very list returned by
        // getCodecs. Clearing config.codecs before copying would then empty the source too.
        List<SipCodecParam> source = new ArrayList<>(codecs);
        // Clearing also empties any list obtained earlier through getCodecs, and a fresh list
        // takes its place.
        this.config.codecs.clear();
        this.config.codecs = null;
        this.config.codecs = new ArrayList<>();
        for (SipCodecParam codecParam : source) {
            // Entries that fail SipMessageFilter.isAllowedMessage stay in the list but get
            // priority 0, set on the caller's own object.
            if (!SipMessageFilter.isAllowedMessage(codecParam)) {
                codecParam.setPriority((short) 0);
                this.config.codecs.add(codecParam);
            } else {
                this.config.codecs.add(codecParam);
            }
        }
        return this;
    }

    /**
     * 最大通话路数。
     * <p>
     * 默认：50路
     * 上限：50
     *
     * @param maxCalls 最大通话路数
     * @return 当前对象
     */
    public SipConfigBuilder setMaxCalls(int maxCalls) {
        if (VoipConfig.senaryEnabled) {
            // The limit is capped at 50, so 80 gives 50 and 10 stays 10.
            this.config.maxCalls = maxCalls >= 50 ? 50 : maxCalls;
        } else {
            // Without VoipConfig.senaryEnabled the argument is ignored and the limit is one call.
            this.config.maxCalls = 1;
        }
        return this;
    }

    /**
     * 是否启用
     *
     * @return 当前对象
     */
    public SipConfigBuilder setEnabled(boolean enabled) {
        this.config.enabled = enabled;
        return this;
    }
}
