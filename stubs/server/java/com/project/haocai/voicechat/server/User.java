/*
 * Stand-in for the app's API server: one account as the stand-in server keeps it (seeded from
 * server-data.json or created at login). Fields are public so tests can change them directly.
 */
package com.project.haocai.voicechat.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A user of the stand-in server. Image fields hold paths relative to the server ("/static/u1.png");
 * the server prefixes its base URL when answering. The level is not stored: it follows from
 * charmNum + heroNum (the experience) and the seed's level thresholds.
 */
public class User {
    public int id;
    public String phone = "";
    public String name = "";
    /** 1 female, 2 male. */
    public int sex = 2;
    public String yunxinAccid = "";
    public String yunxinToken = "";
    public String avatar = "";
    public String coverPic = "";
    public List<String> photos = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
    public int age;
    public String city = "";
    public String shortDesc = "";
    public int charmNum;
    public int heroNum;
    /** Diamonds a minute of voice chat with this user costs. */
    public int voiceChatCost;
    /** 3 = offline, anything else online. */
    public int appStatus = 1;
    public int isAnchor;
    public int isVip;
    /** End of the VIP time in epoch milliseconds; 0 = not set (no expiry shown). */
    public long vipExpire;
    public int diamondNum;
    /** Last submitted location, null until known. */
    public Double lng;
    public Double lat;
    /** False for a new user until /v1/user/changeInfo; needFullBaseInfo = female and not this. */
    public boolean fullInfo = true;
    /** Codes of the gifts received, in order received. */
    public List<String> gifts = new ArrayList<>();
    /** Ids of the users this user likes, in the order liked. */
    public Set<Integer> likes = new LinkedHashSet<>();
    /** Ids of the users this user has greeted. */
    public Set<Integer> greeted = new HashSet<>();
    /** Ids of the users who viewed this profile, most recent first, each once. */
    public List<Integer> viewers = new ArrayList<>();
    /** Message-helper lists by type ("text", "image"). */
    public Map<String, List<String>> helper = new HashMap<>();
    /** Last one-key say-hi text. */
    public String sayHi = "";
}
