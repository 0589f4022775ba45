#!/usr/bin/env python3
"""Stand-in for an IAX2 server (none is packaged here): registration with MD5 challenge, calls that
are accepted, ring and are answered, transferred to an extension (this leg then ends), hang-up, ping/poke; every reliable frame is acknowledged.
Two calls the app joins (TXREQ on each) are ready at once (both ends are this server), and each leg the app
then releases (TXREL) is written out as joined with the other.
A call's voice frames are echoed back to it (a full voice frame as one, mini frames as mini frames); the
first one received, and the caller's acknowledgement of the first echoed full voice frame, are written out.
Calls to a registered user are placed by a line on standard input: "call USER CALLER" offers a call
from CALLER to USER, "hangup USER" ends it, "poke USER" pokes the user's address, "text USER WORDS" sends a text
frame on the call offered to USER. DTMF digits, pongs and the acknowledgement of a text frame received are
written to standard output. Users come from users.json ({"user": "password"}).
Listens on 127.0.0.1:${IAX_PORT:-4569}."""
import hashlib, json, os, random, socket, struct, sys, threading, time

DTMF, IAX, CONTROL, VOICE, TEXT = 1, 6, 4, 2, 7
NEW, PING, PONG, ACK, HANGUP, REJECT, ACCEPT, AUTHREQ, AUTHREP = 1, 2, 3, 4, 5, 6, 7, 8, 9
LAGRQ, LAGRP, REGREQ, REGAUTH, REGACK, REGREJ, REGREL, POKE, TRANSFER = 11, 12, 13, 14, 15, 16, 17, 30, 34
TXREQ, TXREADY, TXREL = 22, 25, 26
RINGING, ANSWER = 3, 4
IE_CALLED_NUMBER, IE_CALLING_NUMBER, IE_CALLING_NAME, IE_CAPABILITY = 1, 2, 4, 8
IE_USERNAME, IE_FORMAT, IE_AUTHMETHODS, IE_CHALLENGE, IE_MD5, IE_REFRESH, IE_CAUSE = 6, 9, 14, 15, 16, 19, 22
IE_CALLNO = 21

users = json.load(open(os.environ.get("IAX_USERS", os.path.join(os.path.dirname(__file__), "users.json"))))
registered = {}
placed = {}  # user -> the call this server offers that user
calls = {}  # (addr, client callno) -> state
lock = threading.Lock()
sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
sock.bind(("127.0.0.1", int(os.environ.get("IAX_PORT", "4569"))))


def elements(payload):
    out, i = {}, 0
    while i + 2 <= len(payload):
        out[payload[i]] = payload[i + 2:i + 2 + payload[i + 1]]
        i += 2 + payload[i + 1]
    return out


def ie(kind, value):
    if isinstance(value, int):
        value = struct.pack(">H", value)
    elif isinstance(value, str):
        value = value.encode()
    return bytes([kind, len(value)]) + value


def send(call, ftype, subclass, payload=b"", ts=None, counted=True):
    ts = int((time.time() - call["start"]) * 1000) if ts is None else ts
    head = struct.pack(">HHIBBBB", 0x8000 | call["ours"], call["theirs"], ts & 0xffffffff,
                       call["oseq"], call["iseq"], ftype, subclass)
    sock.sendto(head + payload, call["addr"])
    if counted:
        call["oseq"] = (call["oseq"] + 1) % 256


def answer_later(call):
    time.sleep(1.0)
    with lock:
        if not call.get("done"):
            send(call, CONTROL, ANSWER)


def voice_from(call):
    if not call.get("voice"):
        call["voice"] = True
        print("voice from", call["addr"][1], flush=True)


def new_call(addr, theirs):
    return {"addr": addr, "theirs": theirs, "ours": random.randint(1, 0x7ffe), "oseq": 0, "iseq": 0,
            "start": time.time()}


def handle(data, addr):
    if len(data) >= 4 and not data[0] & 0x80:  # a mini voice frame
        call = calls.get((addr, struct.unpack(">H", data[:2])[0]))
        if call is not None:
            voice_from(call)
            sock.sendto(struct.pack(">H", call["ours"]) + data[2:], addr)
        return
    if len(data) < 12:
        return
    src, dst, ts, oseq, iseq, ftype, sub = struct.unpack(">HHIBBBB", data[:12])
    src &= 0x7fff
    retransmitted, dst = dst & 0x8000, dst & 0x7fff
    ies = elements(data[12:])
    key = (addr, src)
    call = calls.get(key)
    if call is None and dst:  # the first answer to a call this server placed
        call = next((c for c in placed.values() if c["addr"] == addr and c["ours"] == dst), None)
        if call is not None:
            call["theirs"] = src
            calls[key] = call
    new_request = dst == 0 and not retransmitted and ftype == IAX and sub in (NEW, REGREQ, REGREL, POKE, PING)
    if call is None or new_request:
        call = new_call(addr, src)
        calls[key] = call
    if ftype == IAX and sub == ACK:
        if call.get("echoed") == ts and not call.get("echo acked"):
            call["echo acked"] = True
            print("voice echo acknowledged", flush=True)
        if call.get("texted") == ts:
            print("text acknowledged", flush=True)
        return
    call["iseq"] = (oseq + 1) % 256
    if ftype == IAX and sub in (REGREQ, REGREL):
        user = ies.get(IE_USERNAME, b"").decode()
        if IE_MD5 not in ies:
            call["challenge"] = str(random.randint(100000000, 999999999))
            send(call, IAX, REGAUTH, ie(IE_AUTHMETHODS, 2) + ie(IE_CHALLENGE, call["challenge"]) + ie(IE_USERNAME, user))
            return
        expected = hashlib.md5((call.get("challenge", "") + users.get(user, "\0")).encode()).hexdigest()
        if user in users and ies[IE_MD5].decode() == expected:
            if sub == REGREQ:
                registered[user] = addr
            else:
                registered.pop(user, None)
            send(call, IAX, REGACK, ie(IE_USERNAME, user) + ie(IE_REFRESH, 60))
        else:
            send(call, IAX, REGREJ, ie(IE_CAUSE, "Registration refused"))
    elif ftype == IAX and sub == NEW:
        fmt = ies.get(IE_FORMAT, b"\0\0\0\2")
        send(call, IAX, ACCEPT, bytes([IE_FORMAT, len(fmt)]) + fmt)
        send(call, CONTROL, RINGING)
        threading.Thread(target=answer_later, args=(call,), daemon=True).start()
    elif (ftype == IAX and sub in (HANGUP, REJECT)) or (ftype == CONTROL and sub == 1):
        call["done"] = True
        send(call, IAX, ACK, ts=ts, counted=False)
    elif ftype == VOICE:
        voice_from(call)
        send(call, IAX, ACK, ts=ts, counted=False)
        call["echoed"] = ts
        send(call, VOICE, sub, data[12:], ts=ts)
    elif ftype == DTMF:
        print("dtmf", chr(sub), flush=True)
        send(call, IAX, ACK, ts=ts, counted=False)
    elif ftype == IAX and sub == TRANSFER:  # the call goes to the extension: this leg ends
        print("transfer to", ies.get(IE_CALLED_NUMBER, b"").decode(), flush=True)
        send(call, IAX, ACK, ts=ts, counted=False)
        call["done"] = True
        send(call, IAX, HANGUP, ie(IE_CAUSE, "Call transferred"))
    elif ftype == IAX and sub == TXREQ:  # both ends of the app's two calls are this server: ready at once
        send(call, IAX, ACK, ts=ts, counted=False)
        send(call, IAX, TXREADY)
    elif ftype == IAX and sub == TXREL:  # the app leaves: this leg now talks to the server's other leg
        send(call, IAX, ACK, ts=ts, counted=False)
        call["done"] = True
        print("joined call", call["ours"], "with call", struct.unpack(">H", ies.get(IE_CALLNO, b"\0\0"))[0], flush=True)
    elif ftype == IAX and sub == PONG:
        print("pong from", call["addr"][1], flush=True)
        send(call, IAX, ACK, ts=ts, counted=False)
    elif ftype == IAX and sub in (PING, POKE):
        send(call, IAX, PONG, ts=ts)
    elif ftype == IAX and sub == LAGRQ:
        send(call, IAX, LAGRP, ts=ts)
    else:
        send(call, IAX, ACK, ts=ts, counted=False)


def place(line):
    words = line.split()
    if len(words) == 3 and words[0] == "call" and words[1] in registered:
        call = new_call(registered[words[1]], 0)
        placed[words[1]] = call
        send(call, IAX, NEW, ie(IE_CALLED_NUMBER, words[1]) + ie(IE_CALLING_NUMBER, words[2])
             + ie(IE_CALLING_NAME, words[2]) + ie(IE_USERNAME, words[1])
             + bytes([IE_FORMAT, 4, 0, 0, 0, 4]) + bytes([IE_CAPABILITY, 4, 0, 0, 0, 4]))
    elif len(words) == 2 and words[0] == "poke" and words[1] in registered:
        call = new_call(registered[words[1]], 0)
        placed["poke " + words[1]] = call
        send(call, IAX, POKE)
    elif len(words) >= 3 and words[0] == "text" and words[1] in placed:
        call = placed[words[1]]
        call["texted"] = int((time.time() - call["start"]) * 1000)
        send(call, TEXT, 0, " ".join(words[2:]).encode(), ts=call["texted"])
    elif len(words) == 2 and words[0] == "hangup" and words[1] in placed:
        call = placed.pop(words[1])
        if not call.get("done"):
            call["done"] = True
            send(call, IAX, HANGUP, ie(IE_CAUSE, "Normal Clearing"))


def commands():
    for line in sys.stdin:
        with lock:
            place(line)


def main():
    print("iax server on", sock.getsockname(), flush=True)
    threading.Thread(target=commands, daemon=True).start()
    while True:
        data, addr = sock.recvfrom(4096)
        with lock:
            try:
                handle(data, addr)
            except Exception as e:  # a bad frame is dropped
                print("dropped frame:", e, file=sys.stderr, flush=True)


if __name__ == "__main__":
    main()
