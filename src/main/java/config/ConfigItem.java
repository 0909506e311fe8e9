package config;

/** The config item a StateHolder kind 1 holds (primary); nothing reads it. */
public class ConfigItem {
}
