package androidx.databinding;

/**
 * The root mapper that DataBindingUtil instantiates: it adds the app's own mapper, which in turn
 * collects the mappers of its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.draretra.lotto649germany.DataBinderMapperImpl());
  }
}
