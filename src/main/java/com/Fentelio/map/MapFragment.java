/*
 * Hosts a Naver MapView inside a fragment and passes the fragment's lifecycle on to it. The host
 * must implement OnMapReadyListener, which onAttach checks. onCreateView creates the map view and
 * asks for the map asynchronously. When the map is ready, the host is told through that listener.
 * Each later lifecycle callback is forwarded to the view.
 */
package com.Fentelio.map;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.Fentelio.FentelioBr.R;
import com.naver.maps.map.MapView;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;

/**
 * The NaverMap instance handed to onMapReady is not kept, so callers reach the map only through
 * the public mapView field.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback {
    public interface OnMapReadyListener {
        void onMapReady();
    }

    /**
     * Set only in onCreateView, so every lifecycle forwarder checks it for null before use.
     */
    public MapView mapView;
    public OnMapReadyListener listener ;

    @Override
    public final void onMapReady(@NonNull NaverMap naverMap) {
        Log.e("MapFragment", "onMapReady called");

        if (listener != null) {
            listener.onMapReady();
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);

        Log.e("MapFragment", "onAttach called");

        // Attaching to a context that does not implement the listener fails at once with
        // ClassCastException rather than later at map-ready time.
        if (context instanceof OnMapReadyListener) {
            listener = (OnMapReadyListener) context;
        }  else {
            throw new ClassCastException(context.toString()
                    + " must implement MapFragment.OnMapReadyListener");
        }
    }


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("MapFragment", "onCreate called");
    }

    @Nullable
    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        Log.e("MapFragment", "onCreateView called");

        View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        mapView = rootView.findViewById(R.id.map_view);
        // MapView needs its own onCreate with the saved state before getMapAsync; the later
        // forwarders assume this call has happened.
        mapView.onCreate(savedInstanceState);
        // Registers this fragment as the callback, so onMapReady runs once the map has loaded.
        mapView.getMapAsync(this);

        return rootView;
    }
    

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        Log.e("MapFragment", "onDestroyView called");

        if (mapView != null) {
            // The map view is torn down with the fragment's view, not in the fragment's onDestroy,
            // matching where it was created.
            mapView.onDestroy();
        }
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();

        Log.e("MapFragment", "onLowMemory called");

        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        Log.e("MapFragment", "onPause called");

        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        Log.e("MapFragment", "onResume called");

        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        Log.e("MapFragment", "onStart called");

        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        Log.e("MapFragment", "onStop called");

        if (mapView != null) {
            mapView.onStop();
        }
    }
}
