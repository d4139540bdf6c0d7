// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler
// generates per app and DataBindingUtil instantiates. It merges the app's checked-in mapper
// (com.jalberix.wiatag.DataBinderMapperImpl); addMapper also adds that mapper's dependencies.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jalberix.wiatag.DataBinderMapperImpl());
  }
}
