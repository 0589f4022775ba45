/*
 * Turns the SIP stack's '$'-separated call statistics text into a CallStatistics object.
 * toCallStatistics first runs parseStatistics, which walks fixed positions in the split text. That
 * pass fills this parser's fields and the two NetworkStatistics objects and builds a readable
 * report. When that pass succeeds, estimateVoiceQuality turns latency, jitter and receive loss
 * into a quality band. A second pass, parseDetailedStats, reads the same sections again for the
 * call duration and the rounded loss and discard figures. Both passes share the rule that the
 * receive block starts at partition 6 or 7.
 */
package app.sip.call;

public class CallStatsParser {
    /**
     * Parse results are held in fields so the quality estimate, the second pass and
     * toCallStatistics can read them; the raw text is set once in the constructor.
     */
    private String codec;
    private String peerIp;
    private float latency;
    private float jitter;

    private float receivedPacket;
    private float sentPacket;

    private float packetLoss;
    private String rawStats;
    private String callDuration;
    private String peerName;
    private int receiveAndLost;
    private int receiveAndDiscard;
    private int sendAndLost;
    private boolean secured;

    private NetworkStatistics rxStats;
    private NetworkStatistics txStats;

    /**
     * Only stores the text and creates empty direction statistics; nothing is parsed until
     * toCallStatistics.
     */
    public CallStatsParser(String pjsipCallStatistics) {
        this.rawStats = pjsipCallStatistics;
        rxStats = new NetworkStatistics();
        txStats = new NetworkStatistics();
    }

    private String stripPort(String hostName) {
        if (hostName != null) {
            return hostName.split(":")[0];
        } else {
            return "";
        }
    }

    /**
     * Only called after a full parse, since it relies on latency, jitter and receive loss. Worked
     * case: latency 20, jitter 5, loss 0 gives delay 40, kek 1.0, voiceValue 92.2, mos about 4.39,
     * so EXCELLENT. The same delay with 10% loss gives voiceValue 67.2, mos about 3.46, so POOR.
     */
    private CallQuality estimateVoiceQuality() {
        float delay, mos, voiceValue;
        double kek;
        delay = (float) (latency + jitter * 2.0 + 10.0);

        // The two delay formulas meet at 160 (160/40 and (160-120)/10 are both 4), so past that
        // point extra delay costs four times as much per millisecond.
        if (delay < 160) {
            kek = delay / 40.0;
        } else {
            kek = (delay - 120) / 10.0;
        }

        // Rough MOS estimate from delay and packet loss
        voiceValue = (float) ((float) (93.2 - kek) - packetLoss * 2.5);
        mos = (float) (0.035 * voiceValue + 1.0 + voiceValue * 7e-06 * (voiceValue - 60) * (100 - voiceValue));

        if (mos > 4.3) {
            return CallQuality.EXCELLENT;
        } else if (mos > 4) {
            return CallQuality.GOOD;
        } else if (mos > 3.6) {
            return CallQuality.FAIR;
        } else if (mos > 3.1) {
            return CallQuality.POOR;
        } else if (mos > 2.6) {
            return CallQuality.BAD;
        } else {
            return CallQuality.VBAD;
        }
    }

    private String parseStatistics() {
        // Splits on the literal '$' character; the bracket keeps it from acting as the regex end
        // anchor.
        String[] partitions = rawStats.split("[$]");

        // At least 18 sections are required; the smaller length checks below never fail once this
        // one passes.
        if (partitions.length < 18) {
            return null;
        }

        String partition = partitions[1];
        // Section 1 is split on spaces and semicolons; token 2 holds the remote peer text.
        String[] splitter = partition.split("[ ;]");

        if (partitions.length < 4) {
            return null;
        }

        String peerName = String.format("Remote Peer: %s", splitter[2]);
        String[] tokens = keepNumbersAndDots(splitter[2]).trim().split("\\s+");

        if (tokens.length > 0) {
            this.peerName = tokens[0];
        }

        partition = partitions[2];
        splitter = partition.split("[ ,]");

        if (partitions.length < 15) {
            return null;
        }

        // Token 4 of section 2 is taken as the call time.
        String callTime = String.format("%s\nCall time: %s\nAUDIO", peerName, splitter[4]);

        partition = partitions[3];
        splitter = partition.split("[ ,=]");

        if (partitions.length < 11) {
            return null;
        }

        // Token 4 of section 3 is the codec name; the four known names get display labels and any
        // other name passes through unchanged.
        String codec = splitter[4];

        if (codec.equals("PCMA")) {
            codec = "G.711 A-Law";
        } else if (codec.equals("PCMU")) {
            codec = "G.711 \u03BC-Law";
        } else if (codec.equals("G729")) {
            codec = "G.729";
        } else if (codec.equals("G722")) {
            codec = "HD VOICE";
        }

        splitter[5] = splitter[5].replace("@", "");
        codec = String.format("%s %s", codec, splitter[5]);
        this.codec = codec;
        codec = String.format("%s\n  Codec: %s", callTime, codec);
        // Token 10 of section 3 is the peer address; the report shows it with its port, while
        // peerIp keeps it without.
        String ip = String.format("%s\n  Peer IP: %s", codec, splitter[10]);
        peerIp = stripPort(splitter[10]);
        String encryption = partitions[4];

        // Any section 4 text without "Not active" counts as secured.
        if (encryption.contains("Not active")) {
            encryption = String.format("%s  Encryption: NO", ip);
            secured = false;
        } else {
            encryption = String.format("%s  Encryption: YES", ip);
            secured = true;
        }

        String dataRecieve = String.format("%s\n  Data Recieved", encryption);

        // The receive block starts at section 6 when that section mentions "total", otherwise at
        // 7; every later section is an offset from this index.
        int index = partitions[6].contains("total") ? 6 : 7;
        partition = partitions[index];
        splitter = partition.split("([ ]+)");

        if (splitter.length < 8) return null;

        dataRecieve = String.format("%s\n    Packets: %s", dataRecieve, splitter[3]);
        // Only digits are kept before parsing; an empty result makes Float.valueOf throw, which
        // toCallStatistics wraps.
        this.receivedPacket = Float.valueOf(keepDigits(splitter[3]));

        partition = partitions[index];
        // The same receive section is split again on '=' to take the throughput text after it.
        splitter = partition.split("[=]");

        if (splitter.length < 2) return null;

        rxStats.setThroughput(splitter[1]);

        dataRecieve = String.format("%s\n    Throughput: %s", dataRecieve, splitter[1]);
        ++index;

        // The section after the packet line holds loss (token 1) and discard (token 3).
        partition = partitions[index];
        splitter = partition.split("[=,]");
        if (splitter.length < 8) return null;


        String loss = splitter[1].replace('%', ' ');
        rxStats.setPacketLoss(loss);
        // Percent signs become spaces and the number inside the parentheses is parsed, e.g. "3
        // (1.5%)" becomes "3 (1.5 )", then "1.5 )", then 1.5.
        packetLoss = Float.parseFloat(loss.split("[(]")[1].replace(')', ' ').trim());
        dataRecieve = String.format("%s    Lost: %s", dataRecieve, splitter[1]);
        rxStats.setDiscard(splitter[3]);
        // The transmit side has no discard figure, so it is set empty rather than left null.
        txStats.setDiscard("");
        dataRecieve = String.format("%s\n    Discarded: %s", dataRecieve, splitter[3]);

        // The jitter line sits three sections after the loss line, at index start+4.
        index += 3;
        partition = partitions[index];
        splitter = partition.split("([ ]+)");
        if (splitter.length < 7) return null;

        rxStats.setJitter(splitter[4]);

        this.jitter = Float.valueOf(splitter[4].trim());
        dataRecieve = String.format("%s\n    Jitter: %s", dataRecieve, splitter[4]);


        String sentData = String.format("%s\n  Data Sent", dataRecieve);
        // The send block starts two sections after the receive jitter; with a start of 6 its
        // packet line is section 12.
        index += 2;
        partition = partitions[index];
        splitter = partition.split("([ ]+)");
        if (splitter.length < 8) return null;
        sentData = String.format("%s\n    Packets: %s", sentData, splitter[3]);
        sentPacket = Float.valueOf(keepDigits(splitter[3]));

        partition = partitions[index];
        splitter = partition.split("[=]");
        if (splitter.length < 2) return null;
        txStats.setThroughput(splitter[1]);
        sentData = String.format("%s\n    Throughput: %s", sentData, splitter[1]);
        ++index;

        partition = partitions[index];
        splitter = partition.split("[=,]");
        if (splitter.length < 6) return null;
        txStats.setPacketLoss(splitter[1]);
        sentData = String.format("%s    Lost: %s", sentData, splitter[1]);

        // Send jitter sits three sections after the send loss line, matching the receive layout.
        index += 3;
        partition = partitions[index];
        splitter = partition.split("([ ]+)");

        if (splitter.length < 7) return null;

        txStats.setJitter(splitter[4]);
        sentData = String.format("%s\n    Jitter: %s", sentData, splitter[4]);


        // The latency line follows the send jitter; with a start of 6 it is section 17, with a
        // start of 7 section 18. Reading past the array throws, and toCallStatistics wraps that.
        ++index;
        partition = partitions[index];
        splitter = partition.split("([ ]+)");

        if (splitter.length < 8) return null;

        this.latency = Float.valueOf(splitter[5].trim());
        rxStats.setLatency(splitter[5]);
        // One latency figure is shared by both directions.
        txStats.setLatency(splitter[5]);

        String voice = String.format("%s\n  Latency: %s", sentData, splitter[5]);

        return voice;
    }


    /**
     * Removes every non-digit, e.g. "1,234" becomes "1234"; null gives an empty string.
     */
    private String keepDigits(String arg) {
        if (arg != null) {
            return arg.replaceAll("[^\\d]", "");
        } else {
            return "";
        }
    }

    private String keepNumbersAndDots(String arg) {
        if (arg != null) {
            return arg.replaceAll("[^\\d.]", " ");
        } else {
            return "";
        }
    }

    /**
     * Fields are copied even when parseStatistics returns null, so partial values from sections
     * read before the failure still appear. Any runtime error in either pass is rethrown wrapped
     * in a checked Exception.
     */
    public CallStatistics toCallStatistics() throws Exception {
        CallStatistics callStatistics = new CallStatistics();

        try {
            String prettified = parseStatistics();
            callStatistics.setPrettifiedCallStatistics(prettified);
            callStatistics.setLatency(latency);
            // The quality band needs latency, jitter and loss from a complete first pass;
            // otherwise it stays null.
            if (prettified != null) {
                callStatistics.setVoiceQuality(estimateVoiceQuality());
            }
            callStatistics.setCodec(codec);
            callStatistics.setSecured(secured);
            callStatistics.setRx(rxStats);
            callStatistics.setTx(txStats);
            callStatistics.setReceivedPacket(receivedPacket);
            callStatistics.setSentPacket(sentPacket);
            callStatistics.setDomain(peerIp);
            callStatistics.setRemotePeer(peerName);


            // parseDetailedStats also reassigns this parser's codec and peerIp, with the port
            // kept, but the values already copied above are the ones returned.
            if (parseDetailedStats()) {
                callStatistics.setCallDuration(callDuration);
                callStatistics.setReceiveAndDiscard(receiveAndDiscard);
                callStatistics.setReceiveAndLost(receiveAndLost);
                callStatistics.setSendAndLost(sendAndLost);
            }
        } catch (Exception e) {
            throw new Exception(e);
        }

        return callStatistics;
    }

    /**
     * Second pass that reads the loss and discard counts relative to the receive block, and returns
     * false when a section is too short.
     */
    public boolean parseDetailedStats() {
        String[] partitions = rawStats.split("[$]");
        String partition;
        String[] splitter;
        if (partitions.length < 18) {
            return false;
        }
        partition = partitions[2];
        splitter = partition.split("[ ,]");

        if (partitions.length < 15) {
            return false;
        }
        // Token 4 of section 2 is kept as the call duration, the same token the first pass labels
        // call time.
        callDuration = splitter[4];
        partition = partitions[3];

        splitter = partition.split("[ ,=]");

        if (partitions.length < 11) {
            return false;
        }

        String codec = splitter[4];

        if (codec.equals("PCMA")) {
            codec = "G.711 A-Law";
        } else if (codec.equals("PCMU")) {
            codec = "G.711 \u03BC-Law";
        } else if (codec.equals("G729")) {
            codec = "G.729";
        } else if (codec.equals("G722")) {
            codec = "HD VOICE";
        }
        splitter[5] = splitter[5].replace("@", "");
        codec = String.format("%s %s", codec, splitter[5]);
        this.codec = codec;
        this.peerIp = splitter[10];

        // Same block-start rule as parseStatistics, so both passes read the same sections.
        int index = partitions[6].contains("total") ? 6 : 7;
        partition = partitions[index + 1];
        splitter = partition.split("[=,]");

        if (splitter.length < 8) return false;


        String rx = splitter[1];
        int s = rx.indexOf("(");
        int ls = rx.indexOf(")");
        // Takes the text after '(' up to one character before ')', dropping the percent sign: "3
        // (1.5%)" gives "1.5", which rounds to 2.
        String cs = rx.substring(s + 1, ls - 1);
        receiveAndLost = (int) Math.round(Double.parseDouble(cs));
        rx = splitter[3];
        s = rx.indexOf("(");
        ls = rx.indexOf(")");
        cs = rx.substring(s + 1, ls - 1);
        receiveAndDiscard = (int) Math.round((Double.parseDouble(cs)));


        // Section start+7 is the send loss line, the same one parseStatistics reaches by its
        // running index.
        partition = partitions[index + 7];
        splitter = partition.split("[=,]");

        if (splitter.length < 6) return false;

        rx = splitter[1];
        s = rx.indexOf("(");
        ls = rx.indexOf(")");
        cs = rx.substring(s + 1, ls - 1);
        sendAndLost = (int) Math.round(Double.parseDouble(cs));


        return true;
    }
}
