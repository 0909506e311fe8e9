package extractor;

/**
 * The default set of container extractors, one fresh instance each per call.
 */
public interface ExtractorRegistry {
    ContainerExtractor[] createAll();
}
