package com.norbetra.stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts, tokens, SMS codes and each user's favourites, history, follows and reading positions.
 * Everything lives in memory and is gone when the server stops. Callers synchronise on this object.
 */
final class Users {

    static final long SMS_TTL_MS = 10 * 60 * 1000;

    static final class User {
        final String id;
        String nickName, headIcon, passwordHash;
        final int level = 0;     // no one is ever made VIP here
        final int msgType = 3;   // 3 = no message for the app to show
        /** Newest first. Magazine keys are "u:" + mnId (one article) or "i:" + issueId (whole issue). */
        final List<String> newsFavor = new ArrayList<>(), newsHistory = new ArrayList<>();
        final List<String> magFavor = new ArrayList<>(), magHistory = new ArrayList<>();
        final List<String> focus = new ArrayList<>();
        final Map<String, Integer> issuePos = new HashMap<>();
        final Map<Integer, Integer> bookPos = new HashMap<>();

        User(String id) { this.id = id; }
    }

    static final class Sms {
        final String code;
        final long issuedAt;
        boolean used;

        Sms(String code) { this.code = code; this.issuedAt = System.currentTimeMillis(); }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byKey = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, Sms> sms = new HashMap<>();
    private int nextId = 10001;

    /** Returns the user the token belongs to, or null for a missing, unknown or ended token. */
    User byToken(String token) {
        return token == null || token.isEmpty() ? null : byToken.get(token);
    }

    /** Finds the account under key, or opens a new one. */
    User account(String key, String nickName) {
        User u = byKey.get(key);
        if (u == null) {
            u = new User(String.valueOf(nextId++));
            u.nickName = nickName;
            byKey.put(key, u);
        }
        return u;
    }

    User existing(String key) { return byKey.get(key); }

    String newToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        byToken.put(sb.toString(), u);
        return sb.toString();
    }

    void endToken(String token) { byToken.remove(token); }

    String issueSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile, new Sms(code));
        return code;
    }

    String lastSms(String mobile) {
        Sms s = sms.get(mobile);
        return s == null ? null : s.code;
    }

    /** True once per issued code, if it matches and is less than ten minutes old. */
    boolean useSms(String mobile, String code) {
        Sms s = sms.get(mobile);
        if (s == null || s.used || !s.code.equals(code) || System.currentTimeMillis() - s.issuedAt > SMS_TTL_MS) {
            return false;
        }
        s.used = true;
        return true;
    }

    static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves key to the front of list (newest first). */
    static void touch(List<String> list, String key) {
        list.remove(key);
        list.add(0, key);
    }
}
