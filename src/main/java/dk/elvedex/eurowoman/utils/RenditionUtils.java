package dk.elvedex.eurowoman.utils;

import dk.elvedex.eurowoman.foliomodel.Dimension;
import dk.elvedex.eurowoman.foliomodel.SupportedOrientations;
import dk.elvedex.eurowoman.foliomodel.TargetDimension;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.model.Orientation;
import dk.elvedex.eurowoman.model.vo.FolioDescriptor;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decide if one rendition of an issue is better suited for the current device
 * than the other.
 */
@Singleton
public class RenditionUtils
{
    // Dependencies.
    @Inject DeviceUtils _deviceUtils;
    @Inject FolioDescriptorUtils _folioDescriptorUtils;
    @Inject LibraryModel _libraryModel;

    @Inject
    public RenditionUtils()
    {
    }

    /**
     * Given input list of folios, rewrite the list so that there's only one
     * eligible folio for any given issue. Also, filter out non-viewable folios
     * if a viewable folio exists.
     *
     * @param folioDescriptors the supplied list of folios.
     * @return a re-written list of supplied folios.
     */
    public List<FolioDescriptor> filterFolioByRenditions(List<FolioDescriptor> folioDescriptors)
    {
        // Keyed by issue id, plus the subpath for stage folios. Each key ends up holding exactly
        // one folio, and the result comes out in HashMap order, not input order.
        final Map<String, FolioDescriptor> folioDescriptorsMap = new HashMap<String, FolioDescriptor>();

        // Display spaces and default orientation are read once and reused for every comparison in
        // the loop.
        Dimension portraitDisplaySpace = _deviceUtils.getPortraitDisplaySpace();
        Dimension landscapeDisplaySpace = _deviceUtils.getLandscapeDisplaySpace();
        Orientation defaultOrientation = _deviceUtils.getDefaultOrientation();

        // By issue id, determine the folio to send to the library shelf
        for (FolioDescriptor folioDescriptor : folioDescriptors) {
            // Stage folios of one issue stay separate because the subpath is added to the key:
            // issue "a" with subpath "s" gives "a_s".
            String id = folioDescriptor.issueId;
            if (_folioDescriptorUtils.isStage(folioDescriptor)) {
                id = id + "_" + folioDescriptor.subpath;
            }
            FolioDescriptor existingFolioDescriptor = folioDescriptorsMap.get(id);
            // This is the folio for this id, if the id
            // hasn't been seen yet
            if (existingFolioDescriptor == null) {
                folioDescriptorsMap.put(id, folioDescriptor);
                // Or else, if this ones better, override
            } else {
                // If the old folio isn't viewable
                if (!_folioDescriptorUtils.isViewable(existingFolioDescriptor)) {
                    // A viewable folio always displaces a non-viewable one, before any rendition
                    // comparison.
                    if (_folioDescriptorUtils.isViewable(folioDescriptor)) {
                        folioDescriptorsMap.put(id, folioDescriptor);
                        continue;
                    }
                    // Both folios are non-viewable here, so the rendition better suited to this
                    // device wins.
                    int comparison = compareFolioRenditions(folioDescriptor, existingFolioDescriptor,
                        portraitDisplaySpace, landscapeDisplaySpace, defaultOrientation);
                    if (comparison > 0) {
                        folioDescriptorsMap.put(id, folioDescriptor);
                    } else if (comparison == 0) {
                        // Well, check to see if the new one is older at
                        // least
                        Date newDate = folioDescriptor.date;
                        Date oldDate = existingFolioDescriptor.date;
                        // On a rendition tie, a dated folio replaces an undated one, and an
                        // earlier date replaces a later one. Otherwise the folio seen first stays.
                        if ((newDate != null && oldDate == null)
                            || (newDate != null && oldDate != null && newDate.before(oldDate))) {
                            folioDescriptorsMap.put(id, folioDescriptor);
                        }
                    }
                }
            }
        }
        // And return the values
        return new ArrayList<FolioDescriptor>(folioDescriptorsMap.values());
    }

    /**
     *
     * Determine the notional total pixel count for a folio.
     *
     * @param folioDescriptor The folio to compare.
     * @return the notional total number of pixels in the folio.
     */
    protected Integer getFolioPixelCount(FolioDescriptor folioDescriptor)
    {
        // A 768 x 1024 target gives 786432. Only the product counts, so 1024 x 768 scores the
        // same.
        TargetDimension trueNarrowWideDimensions = folioDescriptor.targetDimensions;
        // width and height of viewible frame. The *proportions* of wide by narrow are not calculated.
        return (trueNarrowWideDimensions.narrowDimension * trueNarrowWideDimensions.wideDimension);
    }

    /**
     * @param folioDescriptor the supplied folioDescriptor
     * @return a map with Integer::1 if the folio would be larger than the device dimensions in either orientation;
     * Integer::0 otherwise.
     */
    protected Map< Orientation, Integer > largerThanDisplaySpace(FolioDescriptor folioDescriptor, Dimension portraitDisplaySpace, Dimension landscapeDisplaySpace )
    {
        // This is a mapping of orientation to size : 1 means that the orientation
        // is both okay and at least as large as the device display; 0 otherwise
        final Map< Orientation, Integer > matchMap = new HashMap< Orientation, Integer >();
        // Both keys are preset so callers can add the two values without a null check. An
        // unsupported orientation stays 0.
        matchMap.put( Orientation.LANDSCAPE, 0 );
        matchMap.put( Orientation.PORTRAIT, 0 );

        // Check orientation compatibility.
        SupportedOrientations supportedOrientations = _folioDescriptorUtils.evaluateSupportedOrientations( folioDescriptor );
        // A null result from evaluateSupportedOrientations is treated like BOTH. Portrait compares
        // narrow to width and wide to height; landscape compares narrow to height and wide to
        // width.
        TargetDimension trueNarrowWideDimensions = folioDescriptor.targetDimensions;

        // Fitting or filling portraits?
        if ( ( supportedOrientations == null
            || supportedOrientations == SupportedOrientations.BOTH
            || supportedOrientations == SupportedOrientations.PORTRAIT_ONLY )
                && ( ( trueNarrowWideDimensions.narrowDimension >= portraitDisplaySpace.width
                    && trueNarrowWideDimensions.wideDimension >= portraitDisplaySpace.height ) ) )
        {
                // portrait orientations match, and the folio is larger than the display space
                matchMap.put( Orientation.PORTRAIT, 1 );
        }

        // Fitting or filling landscapes?
        if ( ( supportedOrientations == null
            || supportedOrientations == SupportedOrientations.BOTH
            || supportedOrientations == SupportedOrientations.LANDSCAPE_ONLY )
                && ( ( trueNarrowWideDimensions.narrowDimension >= landscapeDisplaySpace.height
                    && trueNarrowWideDimensions.wideDimension >= landscapeDisplaySpace.width ) ) )
        {
                // landscape orientations match, and the folio is larger than the display space
                matchMap.put( Orientation.LANDSCAPE, 1 );
        }
        return matchMap;
    }

    /**
     *
     * Determine the amount of black that will show in a fitted view.
     * Depending on which dimension limits the fit, either the space above and below the
     * scaled folio or the space at either side of it is counted.
     *
     *
     * @param folioDescriptor The folio to compare.
     * @param portraitDisplaySpace the device dimensions available for portrait images
     * @param landscapeDisplaySpace the device dimensions available for landscape images
     * @return a map containing, in each orientation, the area of letterbox void if the folio were scaled to fit the display in that orientation.
     */
    protected Map< Orientation, Integer > getFolioLetterBoxArea( FolioDescriptor folioDescriptor, Dimension portraitDisplaySpace, Dimension landscapeDisplaySpace )
    {
        final Map< Orientation, Integer > areaMap = new HashMap< Orientation, Integer >();
        // MAX_VALUE marks an unsupported orientation, so that orientation loses any
        // smaller-is-better comparison.
        areaMap.put( Orientation.LANDSCAPE, Integer.MAX_VALUE );
        areaMap.put( Orientation.PORTRAIT, Integer.MAX_VALUE );

        // Check orientation compatibility.
        SupportedOrientations supportedOrientations = _folioDescriptorUtils.evaluateSupportedOrientations( folioDescriptor );
        TargetDimension trueNarrowWideDimensions = folioDescriptor.targetDimensions;

        // Portrait folios
        if ( ( supportedOrientations == null
            || supportedOrientations == SupportedOrientations.BOTH
            || supportedOrientations == SupportedOrientations.PORTRAIT_ONLY ) )
        {
            int height = portraitDisplaySpace.height;
            // The folio is first scaled to the full display height. On a 768 x 1024 portrait
            // space, a 600 x 1024 folio stays 600 wide and leaves 1024 * 168 = 172032 of void at
            // the sides. The float quotient is cast to int, so a zero wide dimension gives
            // Integer.MAX_VALUE.
            int scaledNarrowDimension = (int) ( ((float) trueNarrowWideDimensions.narrowDimension * height / trueNarrowWideDimensions.wideDimension ) );
            int fit;
            if ( scaledNarrowDimension > portraitDisplaySpace.width) {
                // The horizontal fit is tighter than the vertical fit. So use the horizontal for real
                scaledNarrowDimension = portraitDisplaySpace.width;
                // A 1536 x 1024 folio scales to 768 x 512 here, leaving 768 * (1024 - 512) =
                // 393216 of void above and below.
                int scaledWideDimension = (int) ( ((float) trueNarrowWideDimensions.wideDimension * scaledNarrowDimension / trueNarrowWideDimensions.narrowDimension ) );
                fit = scaledNarrowDimension * (portraitDisplaySpace.height - scaledWideDimension);
            } else {
                fit = height * (portraitDisplaySpace.width - scaledNarrowDimension);
            }
            // portrait orientations match, and the area of the space is calculated
            areaMap.put( Orientation.PORTRAIT, fit );
        }

        // Landscape folios - just an image of the above but with narrow and wide switched
        if ( ( supportedOrientations == null
            || supportedOrientations == SupportedOrientations.BOTH
            || supportedOrientations == SupportedOrientations.LANDSCAPE_ONLY ) )
        {
            int height = landscapeDisplaySpace.height;
            // The same steps with the roles swapped: the narrow side fills the landscape height,
            // and the scaled wide side is checked against the width.
            int scaledWideDimension = (int) ( ( (float) trueNarrowWideDimensions.wideDimension * height / trueNarrowWideDimensions.narrowDimension ) );
            int fit;
            if ( scaledWideDimension > landscapeDisplaySpace.width ) {
                scaledWideDimension = landscapeDisplaySpace.width;
                // The horizontal fit is tighter than the vertical fit. So use the horizontal for real
                int scaledNarrowDimension = (int) ( ( (float) trueNarrowWideDimensions.narrowDimension * scaledWideDimension / trueNarrowWideDimensions.wideDimension ) );
                fit = scaledWideDimension * (landscapeDisplaySpace.height - scaledNarrowDimension);
            } else {
                fit = height * (landscapeDisplaySpace.width - scaledWideDimension);
            }
            areaMap.put( Orientation.LANDSCAPE, fit );
        }
        return areaMap;
    }

    /**
     * @param folioDescriptor the supplied folioDescriptor
     * @return a map with Integer::2 if the preferred orientation and the folio dimensions
     * exactly match the physical display space; Integer::1 if the folio dimensions
     * exactly match the display space in a non-preferred orientation. Otherwise Integer::0.
     */
    protected Map< Orientation, Integer > matchDisplaySpace( FolioDescriptor folioDescriptor, Dimension portraitDisplaySpace, Dimension landscapeDisplaySpace, Orientation defaultOrientation )
    {
        // This is a mapping of orientation to match : 2 means an exact match in the
        // default orientation; 1, an exact match in the other orientation; 0, no match
        final Map< Orientation, Integer > matchMap = new HashMap< Orientation, Integer >();
        // Preset so the two values can be summed directly. Unsupported or non-matching
        // orientations stay 0.
        matchMap.put( Orientation.LANDSCAPE, 0 );
        matchMap.put( Orientation.PORTRAIT, 0 );

        // Check orientation compatibility.
        SupportedOrientations supportedOrientations = _folioDescriptorUtils.evaluateSupportedOrientations( folioDescriptor );
        // A folio can score in both orientations only when the landscape space is the portrait
        // space transposed; the sum is then 3.
        TargetDimension trueNarrowWideDimensions = folioDescriptor.targetDimensions;

        // Fitting or filling portraits?
        if ( ( supportedOrientations == null
            || supportedOrientations == SupportedOrientations.BOTH
            || supportedOrientations == SupportedOrientations.PORTRAIT_ONLY )
                && ( ( trueNarrowWideDimensions.narrowDimension == portraitDisplaySpace.width
                    && trueNarrowWideDimensions.wideDimension == portraitDisplaySpace.height ) ) )
        {
                // portrait orientations match, and the folio exactly matches the display space
            matchMap.put( Orientation.PORTRAIT, defaultOrientation == Orientation.PORTRAIT ? 2 : 1 );
        }

        // Fitting or filling landscapes?
        if ( ( supportedOrientations == null
            || supportedOrientations == SupportedOrientations.BOTH
            || supportedOrientations == SupportedOrientations.LANDSCAPE_ONLY )
                && ( ( trueNarrowWideDimensions.narrowDimension == landscapeDisplaySpace.height
                    && trueNarrowWideDimensions.wideDimension == landscapeDisplaySpace.width ) ) )
        {
                // landscape orientations match, and the folio exactly matches the display space
            matchMap.put( Orientation.LANDSCAPE, defaultOrientation != Orientation.LANDSCAPE ? 1 : 2 );
        }
        return matchMap;
    }

    /**
     * positive when folioDescriptor1 is better than folioDescriptor2
     * negative when folioDescriptor2 is better than folioDescriptor1
     *  0 when it's a tie
     *
     * @param folioDescriptor1 the 1st folio in the comparison
     * @param folioDescriptor2 the 2nd folio in the comparison
     * @return Order of precedence for rendition selection
     */
    protected int compareFolioRenditions( FolioDescriptor folioDescriptor1, FolioDescriptor folioDescriptor2, Dimension portraitDisplaySpace, Dimension landscapeDisplaySpace, Orientation defaultOrientation )
    {
        // Only the sign matters; callers test the result against 0.
        int result = 0;

        // 1.  A folio whose dimensions exactly match the physical display is preferred
        //
        Map< Orientation, Integer > matchMap = matchDisplaySpace( folioDescriptor1, portraitDisplaySpace, landscapeDisplaySpace, defaultOrientation );
        // Sums range from 0 to 3. If either folio matches exactly, this step alone decides: a
        // default-orientation match (2) beats an other-orientation match (1).
        Integer preferred1 = matchMap.get( Orientation.PORTRAIT ) + matchMap.get( Orientation.LANDSCAPE );
        matchMap = matchDisplaySpace( folioDescriptor2, portraitDisplaySpace, landscapeDisplaySpace, defaultOrientation );
        Integer preferred2 = matchMap.get( Orientation.PORTRAIT ) + matchMap.get( Orientation.LANDSCAPE );
        if ( preferred1 > 0 || preferred2 > 0 )
        {
            result = preferred1.compareTo( preferred2 );
        }
        else
        {
            // 2.  Otherwise, prefer the folio that is larger than the display space
            final Map< Orientation, Integer > map1 = largerThanDisplaySpace( folioDescriptor1, portraitDisplaySpace, landscapeDisplaySpace );
            Integer fit1 = map1.get( Orientation.PORTRAIT ) + map1.get( Orientation.LANDSCAPE );
            final Map< Orientation, Integer > map2 = largerThanDisplaySpace( folioDescriptor2, portraitDisplaySpace, landscapeDisplaySpace );
            Integer fit2 = map2.get( Orientation.PORTRAIT ) + map2.get( Orientation.LANDSCAPE );
            // Each fit is 0 to 2, so the product is 0 when at least one folio is no larger than
            // the display in any orientation.
            if ( fit1 * fit2 == 0 )
            {
                if ( fit1 != fit2 )
                {
                    // One fit is 0 and the other is not, so the folio that covers the display
                    // wins.
                    result = fit1.compareTo( fit2 );
                }
                else
                {
                    // If neither is larger than the display, go with larger folio size
                    Integer size1 = getFolioPixelCount( folioDescriptor1 );
                    Integer size2 = getFolioPixelCount( folioDescriptor2 );

                    // Both fits are 0 here, so the raw pixel count decides.
                    result = size1.compareTo( size2 );
                }
            }
            else  // all renditions are larger than the display in at least one orientation
            {
                // Prefer the folio that leaves the smaller letterbox area when fitted
                // to the display in the default orientation.
                final Map< Orientation, Integer > map1idealLetterBoxAreas = getFolioLetterBoxArea( folioDescriptor1, portraitDisplaySpace, landscapeDisplaySpace );
                Integer letterBoxArea = map1idealLetterBoxAreas.get( defaultOrientation );
                final Map< Orientation, Integer > map2idealLetterBoxAreas = getFolioLetterBoxArea( folioDescriptor2, portraitDisplaySpace, landscapeDisplaySpace );
                // Negated because a smaller void is better. A folio unsupported in the default
                // orientation holds MAX_VALUE and loses to any supported one.
                result = -letterBoxArea.compareTo( map2idealLetterBoxAreas.get( defaultOrientation ) );

                if ( result == 0 ) {
                    // On a tie, compare the letterbox areas in the other orientation
                    Orientation otherOrientation = defaultOrientation == Orientation.PORTRAIT ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
                    // A tie in both orientations returns 0, which leaves filterFolioByRenditions
                    // to decide by date.
                    result = -map1idealLetterBoxAreas.get( otherOrientation ).compareTo( map2idealLetterBoxAreas.get( otherOrientation ) );
                }
            }
        }
        return result;
    }
}
