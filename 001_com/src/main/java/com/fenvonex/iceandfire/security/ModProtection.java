package com.fenvonex.iceandfire.security;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Decides once at startup whether the mod is authorized and caches the result in static fields
 * that the getters return.
 */
public class ModProtection {
    private static final Logger LOGGER = LogManager.getLogger();

    private static final String CONFIG_FILE = "./config/iceandfire/license.properties";
    private static final String LICENSE_KEY_PROPERTY = "license_key";
    private static final String SERVER_WHITELIST_PROPERTY = "server_whitelist";
    private static final String SERVER_ID_PROPERTY = "server_id";

    // The authorized license key
    private static final String AUTHORIZED_LICENSE_KEY = "LICENSE-KEY-PLACEHOLDER";

    // Authorized server addresses (only these can run the mod)
    private static final List<String> AUTHORIZED_SERVERS = Arrays.asList(
            "dragon-host.example",
            "localhost",
            "127.0.0.1",
            "127.0.1.1",
            "::1",
            "0:0:0:0:0:0:0:1"
    );

    /**
     * Both flags stay false until initialize has run verifyAuthorization.
     */
    private static boolean isAuthorized = false;
    private static boolean isServerAuthorized = false;
    private static String currentServerAddress = "";
    private static String serverId = "";

    /**
     * Initialize the protection system and verify authorization
     */
    public static void initialize() {
        LOGGER.info("[IceAndFire-CE] Initializing protection system...");

        // Create config directory if it doesn't exist
        File configDir = new File("./config/iceandfire/");
        // The mkdirs result is ignored. If the directory cannot be made, writing the default
        // config fails and the failure is only logged.
        if (!configDir.exists())
            configDir.mkdirs();


        // Load or create license config
        serverId = loadLicenseConfig().getProperty(SERVER_ID_PROPERTY, "");

        // Get current server address
        currentServerAddress = getServerAddress();
        LOGGER.info("[IceAndFire-CE] Detected server address: " + currentServerAddress);

        // Verify authorization
        verifyAuthorization();

        if (isAuthorized) {
            LOGGER.info("[IceAndFire-CE] \u2705 Mod is authorized for use");
        } else {
            LOGGER.warn("[IceAndFire-CE] \u26a0\ufe0f Mod is not authorized - features will be limited");
        }
    }

    /**
     * Check if the mod is currently authorized to run
     */
    public static boolean isAuthorized() {
        return isAuthorized;
    }

    /**
     * Check if the current server is authorized to run the mod
     */
    public static boolean isServerAuthorized() {
        return isServerAuthorized;
    }

    /**
     * Get the current server address
     */
    public static String getCurrentServerAddress() {
        return currentServerAddress;
    }

    /**
     * Get the server ID
     */
    public static String getServerId() {
        return serverId;
    }

    /**
     * Verify authorization by checking license key and server
     */
    private static void verifyAuthorization() {
        LOGGER.info("[IceAndFire-CE] Starting authorization verification...");

        // Check if we're running on client-side, dedicated server, or local development
        boolean isServer = isRunningOnServer();
        LOGGER.info("[IceAndFire-CE] Running on server: " + isServer);
        LOGGER.info("[IceAndFire-CE] Current server address: " + currentServerAddress);

        // For client-side or local development, be permissive
        if (!isServer) {
            // On client-side or local development, always allow the mod to load
            isAuthorized = true;
            LOGGER.info("[IceAndFire-CE] Client-side/local development mode - allowing mod to load");
            return;
        }

        // For dedicated servers, check authorization
        LOGGER.info("[IceAndFire-CE] Dedicated server mode - checking authorization...");

        // Check license key
        boolean licenseValid = verifyLicenseKey();
        LOGGER.info("[IceAndFire-CE] License key valid: " + licenseValid);

        // Server authorization - check if current server is in whitelist
        boolean serverValid = verifyServerAuthorization();
        LOGGER.info("[IceAndFire-CE] Server authorization valid: " + serverValid);

        // Only authorize if both license and server are valid
        isAuthorized = licenseValid && serverValid;
        LOGGER.info("[IceAndFire-CE] Server authorization result: " + isAuthorized);

        if (!isAuthorized) {
            LOGGER.error("[IceAndFire-CE] \u274c SERVER NOT AUTHORIZED - IceAndFire-CE will not function!");
            LOGGER.error("  - Invalid or missing license key: " + licenseValid);
            LOGGER.error("  - Server not in whitelist: " + currentServerAddress);
            LOGGER.error("  - Add license key to config/iceandfire/license.properties");
            LOGGER.error("  - Contact the mod developer for the correct license key");
            // Throws instead of returning, so on a dedicated server that fails verification,
            // initialize never reaches its final log and the exception reaches its caller.
            throw new RuntimeException("IceAndFire-CE server is not authorized to run. Please add a valid license key to config/iceandfire/license.properties");
        }
    }

    /**
     * Verify the license key against the expected key
     */
    private static boolean verifyLicenseKey() {
        // Rereads the file on every call and recreates the default file if it is gone. A missing
        // or blank key fails before any hashing.
        Properties props = loadLicenseConfig();
        String licenseKey = props.getProperty(LICENSE_KEY_PROPERTY, "");

        if (licenseKey.isEmpty()) {
            LOGGER.warn("[IceAndFire-CE] No license key found in config");
            return false;
        }

        // Hash the provided license key and compare with hashed expected key
        String expectedHash = hashString(AUTHORIZED_LICENSE_KEY);
        String providedHash = hashString(licenseKey);

        boolean isValid = expectedHash.equals(providedHash);
        if (!isValid) LOGGER.warn("[IceAndFire-CE] Invalid license key provided");
        return isValid;
    }


    /**
     * Verify if the current server is authorized to run the mod
     */
    private static boolean verifyServerAuthorization() {
        try {
            // Get current server address
            currentServerAddress = getServerAddress();

            // Check if current server is in whitelist
            boolean inWhitelist = AUTHORIZED_SERVERS.stream().anyMatch(authorized ->
                    currentServerAddress.equals(authorized) ||
                            currentServerAddress.contains(authorized) ||
                            authorized.contains(currentServerAddress)
            );

            if (inWhitelist) {
                LOGGER.info("[IceAndFire-CE] Server authorized: " + currentServerAddress);
                isServerAuthorized = true;
                return true;
            } else {
                LOGGER.warn("[IceAndFire-CE] Server not authorized: " + currentServerAddress);
                isServerAuthorized = false;
                return false;
            }
        } catch (Exception e) {
            LOGGER.error("[IceAndFire-CE] Error verifying server authorization", e);
            return false;
        }
    }

    /**
     * Check if running on a dedicated server
     */
    private static boolean isRunningOnServer() {
        try {
            // Only consider it a server if the address is not a local one
            boolean isLocalDevelopment =
                    currentServerAddress.equals("localhost") ||
                            currentServerAddress.equals("127.0.0.1") ||
                            currentServerAddress.equals("127.0.1.1") ||
                            currentServerAddress.equals("::1") ||  // IPv6 localhost
                            currentServerAddress.equals("0:0:0:0:0:0:0:1") ||  // IPv6 localhost
                            currentServerAddress.equals("singleplayer") ||
                            currentServerAddress.equals("unknown") ||
                            currentServerAddress.startsWith("192.168.") ||  // Local network
                            currentServerAddress.startsWith("10.") ||       // Local network
                            currentServerAddress.startsWith("172.") ||      // Local network
                            currentServerAddress.startsWith("fe80:");       // IPv6 link-local

            boolean isServer = !isLocalDevelopment;
            LOGGER.info("[IceAndFire-CE] Server detection: " + isServer + " (address: " + currentServerAddress + ")");
            LOGGER.info("[IceAndFire-CE] Local development: " + isLocalDevelopment);

            return isServer;
        } catch (Exception e) {
            LOGGER.error("[IceAndFire-CE] Error in server detection", e);
            return false;
        }
    }

    /**
     * Check if this is a singleplayer world
     */
    private static boolean isSingleplayer() {
        try {
            boolean isSP = currentServerAddress.equals("singleplayer") ||
                    currentServerAddress.equals("localhost") ||
                    currentServerAddress.equals("127.0.0.1");

            LOGGER.info("[IceAndFire-CE] Singleplayer detection: " + isSP + " (address: " + currentServerAddress + ")");
            return isSP;
        } catch (Exception e) {
            LOGGER.error("[IceAndFire-CE] Error in singleplayer detection", e);
            return false;
        }
    }

    /**
     * Get the current server address
     */
    private static String getServerAddress() {
        try {
            // Use the address of the local host
            InetAddress localhost = InetAddress.getLocalHost();
            return localhost.getHostAddress();
        } catch (UnknownHostException e) {
            // An unresolvable host yields "unknown", which isRunningOnServer treats as local.
            return "unknown";
        }
    }

    /**
     * Load or create the license configuration
     */
    private static Properties loadLicenseConfig() {
        Properties props = new Properties();
        File configFile = new File(CONFIG_FILE);

        if (configFile.exists()) {
            try (FileReader reader = new FileReader(configFile)) {
                // A read failure is logged and whatever was loaded so far is returned, possibly
                // nothing, so the key check then fails.
                props.load(reader);
            } catch (IOException e) {
                LOGGER.error("[IceAndFire-CE] Error loading license config", e);
            }
        } else {
            // Create default config
            props.setProperty(LICENSE_KEY_PROPERTY, "");
            props.setProperty(SERVER_WHITELIST_PROPERTY, String.join(",", AUTHORIZED_SERVERS));
            // A fresh random id is written only when the file is created. It is kept in the file
            // afterwards.
            props.setProperty(SERVER_ID_PROPERTY, UUID.randomUUID().toString());


            // Save the default config
            try (FileWriter writer = new FileWriter(configFile)) {
                props.store(writer, "IceAndFire-CE License Configuration");
                LOGGER.info("[IceAndFire-CE] Created default license config at: " + CONFIG_FILE);
            } catch (IOException e) {
                LOGGER.error("[IceAndFire-CE] Error creating license config", e);
            }
        }

        return props;
    }

    /**
     * SHA-256 hex digest of a string
     */
    private static String hashString(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(input.getBytes(StandardCharsets.UTF_8));

            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff turns the signed byte into 0–255, and one-digit values get a
                // leading zero. For example, byte 0x0a becomes "0a", so each byte gives two
                // characters and the digest has 64.
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            LOGGER.error("[IceAndFire-CE] Error hashing string", e);
            return "";
        }
    }

    /**
     * Get authorization status message for players
     */
    public static Component getAuthorizationMessage() {
        if (isAuthorized)
            return Component.literal("\u2705 IceAndFire-CE is authorized").withStyle(ChatFormatting.GREEN);
        else
            return Component.literal("\u26a0\ufe0f IceAndFire-CE is not authorized - features limited").withStyle(ChatFormatting.RED);
    }

    /**
     * Get detailed authorization status for debugging
     */
    public static String getDetailedAuthorizationStatus() {
        StringBuilder status = new StringBuilder();
        status.append("=== IceAndFire-CE Authorization Status ===\n");
        // Runs the license check again, so this line reflects the file as it is now. The other
        // lines show values cached at startup.
        status.append("License Valid: ").append(verifyLicenseKey()).append("\n");
        status.append("Server Authorized: ").append(isServerAuthorized).append("\n");
        status.append("Server Address: ").append(currentServerAddress).append("\n");
        status.append("Overall Authorized: ").append(isAuthorized).append("\n");
        status.append("Config File: ").append(CONFIG_FILE).append("\n");
        return status.toString();
    }

}
