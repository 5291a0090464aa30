// Stand-in for Minecraft's PlayerListEntry (class_640).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_640(GameProfile profile) {
    public GameProfile method_2966() {
        return profile;
    }
}
