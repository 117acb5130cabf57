/*
 * Shows the library's folios as a cover grid and keeps the grid in step with the model. Creating
 * the fragment asks the model to refresh. Building the view subscribes one handler to the folio
 * map's add and remove signals, and each signal redraws from the whole map on the UI thread. A
 * tapped cover is handed to the open controller. The subscriptions made in onCreateView are
 * removed in onDestroyView, so a rebuilt view subscribes again without doubling the handler.
 */
package dk.elvedex.eurowoman;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import dk.elvedex.eurowoman.library.CoverGridView;
import dk.elvedex.eurowoman.library.FolioOpenController;
import dk.elvedex.eurowoman.library.PreviewCachingStrategyFactory;
import dk.elvedex.eurowoman.library.model.LibraryModel;
import dk.elvedex.eurowoman.model.Folio;
import dk.elvedex.eurowoman.signal.Signal;
import dk.elvedex.eurowoman.signal.collection.SignalingMap;
import dk.elvedex.eurowoman.utils.concurrent.ThreadUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * The library screen without an HTML library: the folios' covers, updated from the server when
 * the screen opens. A tapped cover opens its folio.
 */
public class NativeLibraryFragment extends Fragment {
    @Inject LibraryModel _libraryModel;
    @Inject PreviewCachingStrategyFactory _previewCachingStrategyFactory;
    @Inject FolioOpenController _folioOpenController;
    @Inject ThreadUtils _threadUtils;

    private CoverGridView _coverGridView;

    /**
     * The map signals on the thread that changed it.
     */
    private final Signal.Handler<List<Folio>> _foliosChangedHandler = new Signal.Handler<List<Folio>>() {
        @Override
        public void onDispatch(List<Folio> folios) {
            // The handler ignores the list it receives and redraws from the model. Posting to the
            // UI thread lets a change made on a background thread update the grid.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showFolios();
                }
            });
        }
    };

    public NativeLibraryFragment() {
        // Injection runs in the constructor, so the @Inject fields are set before any lifecycle
        // callback uses them.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The refresh starts before the view exists. Folios it adds later reach the grid through
        // the signals subscribed in onCreateView.
        _libraryModel.update();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.library_fragment, container, false);
        _coverGridView = (CoverGridView) view.findViewById(R.id.library_cover_grid);
        // The factory is given the grid; its return value is not kept here.
        _previewCachingStrategyFactory.create(_coverGridView);
        _coverGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View cover, int position, long id) {
                // The grid's item at the tapped position is cast to Folio and opened with this
                // fragment's activity.
                _folioOpenController.open(getActivity(), (Folio) parent.getItemAtPosition(position));
            }
        });
        SignalingMap<String, Folio> folios = _libraryModel.getFolios();
        folios.getAddSignal().add(_foliosChangedHandler);
        folios.getRemoveSignal().add(_foliosChangedHandler);
        // Draws the folios already in the map, because the signals only report changes made after
        // this point.
        showFolios();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the same handler instance that onCreateView added; a new anonymous handler would
        // not match it.
        _libraryModel.getFolios().getAddSignal().remove(_foliosChangedHandler);
        _libraryModel.getFolios().getRemoveSignal().remove(_foliosChangedHandler);
        super.onDestroyView();
    }

    private void showFolios() {
        // The grid gets the values of the map's clone rather than the live map's values.
        _coverGridView.setFolios(_libraryModel.getFolios().clone().values());
    }
}
