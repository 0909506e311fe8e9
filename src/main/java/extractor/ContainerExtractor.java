package extractor;

/**
 * Reads one container format (media3's Extractor).
 */
public interface ContainerExtractor extends androidx.media3.extractor.Extractor {
}
